/*
 * Runs real Java programs through the main window's run machinery and checks what reaches its text
 * panels. One AppContext made in BeforeAll serves all tests, and sources go into the per-test
 * temporary folder. Runs proceed off the event thread, so await polls a panel's text every 50 ms
 * for up to 30 s and fails with the panel's file name and full text. Other tests call the
 * placeholder expansion of RunOptions2 and the class-name reader of FileText directly.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.tool.PostExecData;

class RunTest {
	@TempDir
	Path dir;

	/**
	 * Shared by every test, and nothing here disposes it.
	 */
	static AppContext window;

	@BeforeAll
	static void openMainWindow() throws Exception {
		EventQueue.invokeAndWait(() -> window = new AppContext());
	}

	private File write(String name, String text) throws Exception {
		Path file = dir.resolve(name);
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
		return file.toFile();
	}

	private static String consoleText() throws Exception {
		return text(window.console);
	}

	private static String text(ConsoleBase panel) throws Exception {
		StringBuilder sb = new StringBuilder();
		// The view is read on the event thread; the builder is filled inside the task and returned
		// after the task finishes.
		EventQueue.invokeAndWait(() -> {
			OutputView view = panel.getView();
			for (int i = 0; i < view.getLineCount(); i++)
				sb.append(view.getLine(i)).append('\n');
		});
		return sb.toString();
	}

	private static void awaitConsole(String text) throws Exception {
		await(window.console, text);
	}

	private static void await(ConsoleBase panel, String text) throws Exception {
		for (long end = System.currentTimeMillis() + 30000; !text(panel).contains(text); Thread.sleep(50))
			assertTrue(System.currentTimeMillis() < end, "no \"" + text + "\" in " + panel.getFileName() + ":\n" + text(panel));
	}

	private static void run(File file) throws Exception {
		// Runs with no project and no run flags, using the window's own run options.
		EventQueue.invokeAndWait(() -> ProjectRunner.run(null, null, file, window, window.runOptions,
			EnumSet.noneOf(RunFlag.class), null, 0));
	}

	private static void clickRunMenu(String label) throws Exception {
		EventQueue.invokeAndWait(() -> {
			JMenu menu = window.getJMenuBar().getMenu(2);
			for (Component c : menu.getMenuComponents())
				if (c instanceof JMenuItem item && label.equals(item.getText()))
					item.doClick();
		});
	}

	private static JTextField inputLine(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField field)
				return field;
			// A sub-container is searched twice, once to test and once to return, so the first
			// text field found depth first is returned.
			if (child instanceof Container sub && inputLine(sub) != null)
				return inputLine(sub);
		}
		return null;
	}

	/** A program of two classes is compiled and run in the console; input typed there reaches it; Stop ends a looping one. */
	@Test
	void runsAProgramWithInputAndStopsALoop() throws Exception {
		write("Echo.java", "public class Echo {\n public static void main(String[] args) throws Exception {\n"
			+ "  java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));\n"
			+ "  System.out.println(Greeting.text());\n  System.out.println(\"got \" + in.readLine());\n }\n}\n");
		write("Greeting.java", "class Greeting { static String text() { return \"ready\"; } }\n");
		// Echo calls Greeting, so both sources must be compiled before ready is printed and the
		// program waits for a line.
		run(dir.resolve("Echo.java").toFile());
		awaitConsole("ready");
		EventQueue.invokeAndWait(() -> {
			JTextField input = inputLine(window.console);
			input.setText("hello");
			// postActionEvent fires the field's action listeners as Enter would, sending hello to
			// the program's input.
			input.postActionEvent();
		});
		awaitConsole("got hello");
		awaitConsole("Exit value 0");

		write("Loop.java", "public class Loop { public static void main(String[] a) throws Exception {"
			+ " while (true) { System.out.println(\"tick\"); Thread.sleep(20); } } }\n");
		run(dir.resolve("Loop.java").toFile());
		awaitConsole("tick");
		// While the loop prints ticks, the registry reports a running process; Stop must end it
		// with any exit value and leave nothing busy.
		assertTrue(ComponentRegistry.isActive());
		clickRunMenu("Stop");
		awaitConsole("Exit value");
		assertFalse(ComponentRegistry.isBusy());
	}

	/** Compile errors show in the console and nothing runs. */
	@Test
	void compileErrorsStopTheRun() throws Exception {
		// The missing expression after = is a syntax error, so compiling fails with exit value 1
		// and leaves no class file.
		File file = write("Broken.java", "public class Broken { public static void main(String[] a) { int x = ; } }\n");
		run(file);
		awaitConsole("error");
		awaitConsole("Exit value 1");
		assertFalse(new File(dir.toFile(), "Broken.class").exists());
	}

	/** Compiling a project without a file compiles each of its Java sources; the listener hears it went well. */
	@Test
	void compilesAProject() throws Exception {
		File projectFile = dir.resolve("c" + FileUtils2.getExtension()).toFile();
		assertTrue(FileUtils2.confirmCreate(projectFile, null, false, List.of()));
		FileUtils2 project = FileUtils2.open(projectFile);
		write("x/B.java", "package x; public class B { }\n");
		write("C.java", "class C { x.B b; }\n");
		PostExecData[] result = new PostExecData[1];
		// The one-element array lets the listener lambda hand its result back to the polling test
		// thread; C refers to x.B, so both classes must be compiled.
		EventQueue.invokeAndWait(() -> assertTrue(ComponentRegistry.compile(3, project, null, null, window, d -> result[0] = d)));
		for (long end = System.currentTimeMillis() + 30000; result[0] == null; Thread.sleep(50))
			assertTrue(System.currentTimeMillis() < end);
		assertFalse(result[0].hasErrors());
		assertTrue(new File(dir.toFile(), "x/B.class").exists() && new File(dir.toFile(), "C.class").exists());
		EventQueue.invokeAndWait(() -> project.close(false, false, false, false));
	}

	/** The run command's placeholders are expanded through their resolvers before the run. */
	@Test
	void runCommandPlaceholdersAreExpanded() throws Exception {
		write("p/Args.java", "package p;\npublic class Args { public static void main(String[] a) {"
			+ " System.out.println(\"args \" + String.join(\"|\", a)); } }\n");
		String saved = window.runOptions.command;
		// The expected output args Args|p|p|<folder>|x|y follows from this template: java runs
		// ${class} from ${classdir}, and the program prints its arguments joined by |, namely
		// ${name} Args, ${package} p, ${packagepath} p, the quoted ${classdir} as one argument,
		// and ${args} split into x and y.
		window.runOptions.command = "\"${java}\" -cp \"${classdir}\" ${class} ${name} ${package} ${packagepath} \"${classdir}\" ${args}";
		window.runOptions.arguments = "x y";
		try {
			run(dir.resolve("p/Args.java").toFile());
			awaitConsole("args Args|p|p|" + dir.toFile().getAbsolutePath() + "|x|y");
			awaitConsole("Exit value 0");
		} finally {
			// Restores the command and empties the arguments for the later tests.
			window.runOptions.command = saved;
			window.runOptions.arguments = "";
		}
	}

	/** A batch run runs the chosen files one after the other, stopping at a failure when so told. */
	@Test
	void batchRunRunsEachFileInTurn() throws Exception {
		File one = write("One.java", "public class One { public static void main(String[] a) { System.out.println(\"one ran\"); } }\n");
		File two = write("Two.java", "public class Two { public static void main(String[] a) { System.exit(3); } }\n");
		File three = write("Three.java", "public class Three { public static void main(String[] a) { System.out.println(\"three ran\"); } }\n");
		// Handing the chain a successful result starts it; Two exits with 3, and the chain must
		// stop there, so Three never prints.
		EventQueue.invokeAndWait(() -> new FileRunChain(null, true, List.of(one, two, three))
			.onPostExec(new PostExecData(0, false, false)));
		awaitConsole("one ran");
		awaitConsole("Exit value 3");
		// The half-second pause gives Three time to print if it had been started, before its
		// absence is checked.
		Thread.sleep(500);
		assertFalse(consoleText().contains("three ran"));
	}

	/** The export command runs in the console with ${outputdir} naming the target's folder, then closes the project. */
	@Test
	void exportRunsTheCommandAndClosesTheProject() throws Exception {
		File projectFile = dir.resolve("p" + FileUtils2.getExtension()).toFile();
		assertTrue(FileUtils2.confirmCreate(projectFile, null, false, List.of()));
		FileUtils2 project = FileUtils2.open(projectFile);
		write("A.java", "class A { }\n");
		File target = dir.resolve("out/A.jar").toFile();
		target.getParentFile().mkdirs();
		// The command compiles A.java into ${outputdir}, the target jar's folder out, so A.class
		// must appear there, and the project must be closed afterwards.
		EventQueue.invokeAndWait(() -> project.export(target,
			"\"${javac}\" -d \"${outputdir}\" \"${projectdir}/A.java\"", window, window.runOptions, true, null));
		awaitConsole("Exit value 0");
		assertTrue(new File(target.getParentFile(), "A.class").exists());
		EventQueue.invokeAndWait(() -> assertFalse(FileUtils2.isOpen(project)));
	}

	@Test
	void placeholdersWithoutValueOrKeyAreReported() {
		RunOptions2 values = new RunOptions2();
		values.classInfo = new ClassInfo("a.b.C", new File("/classes"));
		RunState state = new RunState();
		// With class a.b.C, ${name} gives C, ${package} gives a.b and ${descriptor} gives La/b/C;,
		// while an unknown placeholder is left as written.
		assertEquals("C a.b ${unknown} La/b/C;",
			values.expand("${name} ${package} ${unknown} ${descriptor}", state, false, false, null, null, null));
		// ${projectdir} without a project makes expand return null and leaves the placeholder's
		// name and an error message in the state.
		assertNull(values.expand("${projectdir}", state, false, false, null, null, null));
		assertEquals("projectdir", state.getName());
		assertNotNull(state.getErrorMessage());
	}

	@Test
	void classNameIsReadFromTheSource() throws Exception {
		// The line comment, block comment and string that mention class must be skipped; Helper
		// comes first, while Main is public, extends Base and has a varargs main.
		File file = write("q/Main.java", "// class Wrong\npackage q;\n/* class Other */\nimport java.util.*;\n"
			+ "class Helper { public static void main(String[] a) {} }\n"
			+ "public class Main extends Base {\n String s = \"class X {\";\n"
			+ " public static void main(String... args) { }\n}\n");
		boolean[] isEntry = new boolean[1];
		String[] superName = new String[1];
		// With the last argument true, the public class Main is named in slash form with its
		// package and marked as an entry point; with false, the first class, Helper, is named.
		assertEquals("q/Main", FileText.readClassName(file, isEntry, superName, null, true));
		assertTrue(isEntry[0]);
		assertEquals("Base", superName[0]);
		assertEquals("q/Helper", FileText.readClassName(file, isEntry, superName, null, false));
		File noMain = write("NoMain.java", "class NoMain { void main(String[] a) { } }\n");
		// A main that is not static does not make an entry point, and null is accepted for the
		// super name.
		assertEquals("NoMain", FileText.readClassName(noMain, isEntry, null, null, true));
		assertFalse(isEntry[0]);
	}

	/**
	 * The Interactions panel sends its input line to the running program, shows what was
	 * sent and brings it back with Up; the Playback panel's lines play back as the program's input;
	 * the Messages panel lists the status messages.
	 */
	@Test
	void textPanelsTakePartInARun() throws Exception {
		// Twice prints ready and then reads three lines: one comes from the Interactions panel and
		// two from the Playback panel.
		run(write("Twice.java", "public class Twice { public static void main(String[] a) throws Exception {\n"
			+ " java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));\n"
			+ " System.out.println(\"ready\");\n for (int i = 0; i < 3; i++) System.out.println(\"got \" + in.readLine()); } }\n"));
		awaitConsole("ready");
		EventQueue.invokeAndWait(() -> {
			JTextField input = inputLine(window.interactions);
			assertTrue(input.isEnabled());
			input.setText("one");
			input.postActionEvent();
			// The Up key's action is looked up through the field's input and action maps and run
			// directly; it must bring back the line just sent.
			input.getActionMap().get(input.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0)))
				.actionPerformed(new ActionEvent(input, ActionEvent.ACTION_PERFORMED, null));
			assertEquals("one", input.getText());
		});
		awaitConsole("got one");
		await(window.interactions, "one");
		EventQueue.invokeAndWait(() -> {
			window.playback.getTextArea().typeChar('x', false);
			window.playback.getTextArea().appendText("two\nthree\n");
			// Selecting the Playback panel before start makes its lines the ones played as input.
			Dialogs.getInstance().setSelectedComponent(window.playback);
			Dialogs.getInstance().start();
		});
		awaitConsole("got three");
		awaitConsole("Exit value 0");
		EventQueue.invokeAndWait(() -> AppContext.showMessage("all done", null, 0));
		await(window.messages, "all done");
		// the filter marks a single matching line
		EventQueue.invokeAndWait(() -> {
			window.messages.highlightMatchingLines("all done");
			assertEquals(1, DialogsTest.find(window.messages, javax.swing.JTextPane.class).getHighlighter().getHighlights().length);
		});
	}

	/** ${classpath} stands for the project's class folder. */
	@Test
	void classpathPlaceholderNamesTheProjectClasses() throws Exception {
		File projectFile = dir.resolve("p" + FileUtils2.getExtension()).toFile();
		// The project is created with a classes entry, and ${classpath} must expand to that folder
		// as an absolute path under the project folder.
		assertTrue(FileUtils2.confirmCreate(projectFile, null, false, List.of(new IndexedLabel(95, "classes"))));
		FileUtils2 project = FileUtils2.open(projectFile);
		RunOptions2 values = new RunOptions2();
		values.project = project;
		assertEquals(new File(dir.toFile(), "classes").getAbsolutePath(),
			values.expand("${classpath}", new RunState(), false, false, null, null, null));
		EventQueue.invokeAndWait(() -> project.close(false, false, false, false));
	}
}
