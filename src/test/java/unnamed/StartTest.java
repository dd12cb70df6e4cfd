package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StartTest {

	static boolean showing(Class<? extends Window> type) {
		for (Window window : Window.getWindows())
			if (type.isInstance(window) && window.isShowing())
				return true;
		return false;
	}

	static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(50))
			assertTrue(System.currentTimeMillis() < end, "timed out");
	}

	@Test
	void argumentsTheProgramDoesNotKnowStopTheStart() throws Exception {
		// every option name is a hidden string, so any word given is an unknown option
		assertFalse(ArgParser.parseArgs(new String[] { "-x" }));
		int windows = Window.getWindows().length;
		Starter.main(new String[] { "-x" });
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(windows, Window.getWindows().length);
		assertTrue(ArgParser.parseArgs(new String[0]));
	}

	@Test
	void startShowsTheSplashThenTheMainWindowThatStandardInputControls() throws Exception {
		PipedOutputStream remote = new PipedOutputStream();
		System.setIn(new PipedInputStream(remote));
		Starter.main(new String[0]);
		await(() -> showing(ImageHolder.class));
		assertFalse(showing(AppContext.class));
		await(() -> showing(AppContext.class));
		assertFalse(showing(JWindow.class));
		assertSame(AppContext.getInstance(), AppFrame.getInstance());
		assertTrue(AppContext.getInstance().getJMenuBar().getMenuCount() > 0);
		// each command name is a hidden string, so every line reads as the reset command:
		// it ends the program where the state says so
		AppContext.appState.dirty = true;
		remote.write("x\n".getBytes());
		remote.flush();
		await(() -> !showing(AppContext.class));
	}
}
