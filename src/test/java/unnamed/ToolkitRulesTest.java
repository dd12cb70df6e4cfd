/*
 * Checks the shared helpers one at a time, with no window or project open: how file entries sort,
 * how the suffix filter matches, how lines are counted, how settings texts are encoded, how
 * exception messages are built, and when the action timer fires. Only the timer test involves
 * another thread, and it reads the timer's firing through latches and a counter.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The rules of the shared utilities that file lists, file filters, settings and the start rely on. */
class ToolkitRulesTest {

	@Test
	void fileEntriesSortByNameIgnoringCase () {
		List<FileEntry> entries = new ArrayList<>();
		for (String name : new String[] { "b", "a", "C", "A" })
			entries.add(new FileEntry(name, null));
		// "a" is added before "A" but is expected after it, and Collections.sort keeps equal
		// elements in order, so the comparison must still split names that differ only in case,
		// with the upper-case one first.
		Collections.sort(entries);
		List<String> names = new ArrayList<>();
		for (FileEntry entry : entries)
			names.add(entry.name);
		assertEquals(Arrays.asList("A", "a", "b", "C"), names);
	}

	@Test
	void suffixFilterIgnoresCaseAndNeedsTheWholeSuffix () {
		ExtensionFilter filter = new ExtensionFilter("java", "");
		assertTrue(filter.accept(new File("Main.JAVA")));
		assertFalse(filter.accept(new File("Main.javax")));
		// A name that is only the suffix, with no dot in front of it, is not accepted.
		assertFalse(filter.accept(new File("java")));
	}

	@Test
	void lineCountTakesCrLfAsOneBreak () {
		// The text holds three breaks (\r\n, \r, \n), so there are 4 lines; the first 3 characters
		// "a\r\n" make 2, because text ending in a break still counts the empty line after it.
		char[] text = "a\r\nb\rc\nd".toCharArray();
		assertEquals(4, ComparisonUtil.countLines(text, text.length));
		assertEquals(2, ComparisonUtil.countLines(text, 3));
	}

	@Test
	void settingsTextsSurviveEncoding () {
		// The items hold a backslash, commas, a newline, a tab, an empty text and non-ASCII
		// characters, and each must come back the same after decoding.
		String[] items = { "C:\\dir,with\\,commas", "two\nlines\ttab", "", "caf\u00e9 \u20ac" };
		String line = StringUtils.encodeArray(items);
		assertFalse(line.contains("\n"));
		String[] back = StringUtils.decodeArray(line, 0, line.length());
		assertEquals(Arrays.asList(items), Arrays.asList(back));
		// With true, the encoded text uses only ASCII characters, yet still decodes to the
		// original.
		String ascii = StringUtils.encode(items[3], true);
		assertTrue(ascii.chars().allMatch(c -> c < 128));
		assertEquals(items[3], StringUtils.decode(ascii, 0, ascii.length()));
	}

	@Test
	void exceptionMessageComesFromTheCauseWhereItHasNone () {
		// Where the exception has no message of its own, the result is the cause's simple class
		// name and its message.
		assertEquals("IOException: disk full",
			ExceptionFormatter.format(new RuntimeException(new IOException("disk full"))));
		assertEquals("IllegalStateException", ExceptionFormatter.format(new IllegalStateException()));
	}

	@Test
	void actionTimerFiresOnceOnTheEventThreadAndAgainWhenRestarted () throws InterruptedException {
		AtomicInteger fired = new AtomicInteger();
		CountDownLatch first = new CountDownLatch(1), second = new CountDownLatch(2);
		ActionTimer timer = new ActionTimer(TimeUnit.MILLISECONDS.toNanos(30), e -> {
			assertTrue(SwingUtilities.isEventDispatchThread());
			fired.incrementAndGet();
			first.countDown();
			second.countDown();
		});
		timer.start();
		assertTrue(first.await(5, TimeUnit.SECONDS));
		// This waits five times the 30 ms delay to show that the timer fires once and doesn't
		// repeat.
		Thread.sleep(150);
		assertEquals(1, fired.get());
		assertFalse(timer.isPending());
		timer.start();
		// The second latch reaches zero only when a restart fires the timer once more.
		assertTrue(second.await(5, TimeUnit.SECONDS));
	}
}
