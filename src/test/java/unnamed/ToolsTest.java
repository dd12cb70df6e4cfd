/*
 * Runs the plug-in tool feature from start to end: a tool is compiled at run time into a folder,
 * and the program is pointed at it. A Swing timer answers each showing dialog by clicking its
 * first button, and the test counts how many dialogs it answered. The tool's actions are then run
 * from its menu and its toolbar button in a project. Their effects are read back by reflection,
 * because the tool class exists only at run time. A second test checks the file date comparison
 * through a small helper, and find walks component trees, menus included.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solsavo.tool.ActionContext;

class ToolsTest {

	/**
	 * The user's tool: a project action that counts its runs in the project's tool state, with a
	 * toolbar button, one that runs java -version and one that opens a class's source through the tool API.
	 */
	private static final String TOOL = """
		package demo;
		import java.awt.Graphics2D;
		import java.io.File;
		import solsavo.AutosizedIcon;
		import solsavo.Tool;
		import solsavo.tool.*;
		public class DemoTool implements Tool {
			public static ActionContext context;
			public static final StringBuffer output = new StringBuffer();
			public static volatile int exit = -2;
			public static ToolCreateData data;
			public DemoTool(ToolCreateData data) { DemoTool.data = data; }
			public String getClasspath() { return null; }
			public String getDataId() { return "demo"; }
			public String getMenuName() { return "Demo"; }
			public void applyConditions(Conditions conditions) {}
			public void closeWindows() {}
			public void unload() {}
			public ToolAction[] getToolActions() {
				return new ToolAction[] { new Action("Count", true) {
					public void execute(ActionContext c, Highlightable h) {
						context = c;
						ToolState s = StateStorage.retrieveData(c, "demo", new File("count"));
						StateStorage.storeData(c, "demo", new File("count"),
							new ToolState(String.valueOf(s == null ? 1 : Integer.parseInt(s.getData()) + 1)));
					}
				}, new Action("Java", false) {
					public void execute(ActionContext c, Highlightable h) {
						c.executeCommand("\\"" + System.getProperty("java.home") + "/bin/java\\" -version", ExecType.RUN,
							null, null, null, null, h, (x, data) -> exit = data.getExitValue(), output::append,
							null, null, null, null);
					}
				}, new Action("Open", false) {
					public void execute(ActionContext c, Highlightable h) {
						solsavo.PluginUtil.openClass("p.Hello", "Hello.java", 1, c.getLocationData(),
							java.util.List.of(new File(System.getProperty("demo.src"))));
					}
				} };
			}
			abstract static class Action implements ToolAction {
				final String name;
				final boolean button;
				Action(String name, boolean button) { this.name = name; this.button = button; }
				public String getMenuName() { return name; }
				public boolean hasFlag(Flag f) { return f == Flag.PROJECT; }
				public AutosizedIcon getToolbarIcon() {
					return !button ? null : new AutosizedIcon(2.0) { public void paintImage(Graphics2D g, int w, int h) { g.fillOval(0, 0, w, h); } };
				}
				public String getToolbarLabel() { return name; }
				public String getToolbarHint() { return name; }
				public boolean showMenuItem() { return true; }
				public boolean showToolbarItem() { return true; }
			}
		}
		""";

	/** A tool in the plug-in folder loads at start, is trusted once, and runs from its menu and button in the current project: its state is kept in the project file, its command runs in the console. */
	@Test
	void toolLoadsAndRunsFromMenuAndToolbar(@TempDir Path dir) throws Exception {
		Path source = dir.resolve("src/demo/DemoTool.java");
		Files.createDirectories(source.getParent());
		Files.writeString(source, TOOL);
		Path tools = dir.resolve("tools");
		// The compile uses the test's own class path so the tool's imports of the program API
		// resolve; a result of 0 means it compiled.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp",
			System.getProperty("java.class.path"), "-d", tools.toString(), source.toString()));
		// An empty project file with the program's extension; the Count action's state is saved
		// into it.
		File projectFile = dir.resolve("p" + FileUtils2.getExtension()).toFile();
		Files.writeString(projectFile.toPath(), "");

		Path hello = dir.resolve("src/p/Hello.java");
		Files.createDirectories(hello.getParent());
		Files.writeString(hello, "package p;\nclass Hello {}\n");
		// The Open action reads demo.src to find the folder that holds p/Hello.java.
		System.setProperty("demo.src", dir.resolve("src").toString());
		// The folder is cleared again in the finally block, so it applies only to the program
		// built here.
		System.setProperty("tools.path", tools.toString());
		int[] dialogs = { 0 };
		// A Swing Timer fires on the event thread, so the click runs there even while a modal
		// dialog's loop is running.
		Timer clicker = new Timer(50, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					dialogs[0]++;
					find(w, JButton.class).get(0).doClick();
				}
		});
		clicker.start();
		AppContext[] app = new AppContext[1];
		try {
			SwingUtilities.invokeAndWait(() -> app[0] = new AppContext());
			// the trust prompt's modal loop runs other events: wait for it to be answered first
			for (int i = 0; i < 200 && dialogs[0] == 0; i++)
				Thread.sleep(50);
			// An empty task queued after the construction returns only once the events queued
			// before it have run.
			SwingUtilities.invokeAndWait(() -> { });
		}
		finally {
			clicker.stop();
			System.clearProperty("tools.path");
		}
		assertEquals(1, dialogs[0]);
		SwingUtilities.invokeAndWait(() -> {
			// Actions flagged PROJECT run in this current project.
			app[0].currentProject = FileUtils2.fromFile(projectFile);
			JMenu menu = null;
			for (JMenu m : find(app[0].getJMenuBar(), JMenu.class))
				if ("Demo".equals(m.getText()))
					menu = m;
			assertNotNull(menu);
			// Only the Count action returns an icon, so it alone gets a button, although every
			// action asks for a toolbar item.
			List<BrowseButton> buttons = find(app[0].toolBar, BrowseButton.class);
			assertEquals(1, buttons.size());
			javax.swing.Icon icon = buttons.get(0).getIcon();
			// The icon was made with AutosizedIcon(2.0), so its width is twice its height.
			assertEquals(2 * icon.getIconHeight(), icon.getIconWidth(), "an icon twice as wide as high");
			buttons.get(0).doClick();
			// The button and this first menu item both run Count, which makes the stored count 2.
			menu.getItem(0).doClick();
			// The Java action starts a command whose exit value the callback stores later; the
			// test reads it after the polling below.
			menu.getItem(1).doClick();
			menu.getItem(2).doClick();
			// The Open action must have opened an editor on Hello.java; the editor is closed so it
			// doesn't outlive the test.
			ComponentRegistry editor = ComponentRegistry.find(hello.toFile());
			assertNotNull(editor);
			editor.close();
			assertTrue(ToolRegistry.checkTool(AppContext.trustedTools.get(0)));
		});
		Class<?> tool = AppContext.trustedTools.get(0).getClass();
		// Polls for up to 400 × 50 ms = 20 s until the command's callback replaces the starting
		// value -2.
		for (int i = 0; i < 400 && tool.getField("exit").getInt(null) == -2; i++)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(app[0]::dispose);
		assertEquals(0, tool.getField("exit").getInt(null));
		assertTrue(tool.getField("output").get(null).toString().contains("version"));
		// The context the Count action was given reports that it runs in a project, because a
		// current project was set.
		assertTrue(((ActionContext) tool.getField("context").get(null)).isInProject());
		// Re-reading the project file gives "2": the first run found no state and stored 1, and
		// the second stored 1 + 1.
		assertEquals("2", FileUtils2.fromFile(projectFile).getToolState("demo", new File("count")).getData());
		assertEquals(1, dialogs[0]);

		// the data the program keeps for a tool: one file for each instance
		java.lang.reflect.Field configDir = DirectoryManager.class.getDeclaredField("configDir");
		configDir.setAccessible(true);
		Object before = configDir.get(null);
		// The private static config folder is swapped for the temporary folder so the tool data
		// goes there, and the old one is put back in the finally block.
		configDir.set(null, dir.toFile());
		try {
			solsavo.tool.ToolCreateData data = (solsavo.tool.ToolCreateData) tool.getField("data").get(null);
			data.storeData(tool, 1, "first");
			data.storeData(tool, 732, "second");
			// Instance 732's data does not overwrite instance 1's, so each instance is kept apart.
			assertEquals("first", data.getData(tool, 1));
		}
		finally {
			configDir.set(null, before);
		}
	}

	/** The tool API's date check: a target missing, older than the newest source or, strictly, as old is out of date. */
	@Test
	void targetsAreOutOfDateWhenMissingOrNotNewerThanTheirSources(@TempDir Path dir) throws Exception {
		// The sources are at times T and T+2 s; the target starts at T+2 s, the same age as the
		// newest source.
		File a = Files.writeString(dir.resolve("A.java"), "").toFile(), b = Files.writeString(dir.resolve("B.java"), "").toFile();
		File target = Files.writeString(dir.resolve("A.class"), "").toFile();
		a.setLastModified(1_000_000_000_000L);
		b.setLastModified(1_000_000_002_000L);
		target.setLastModified(1_000_000_002_000L);
		// Being as old as the newest source counts as up to date, except under the strict check.
		assertTrue(upToDate(target, List.of(a, b), false));
		assertFalse(upToDate(target, List.of(a, b), true));
		target.setLastModified(1_000_000_001_000L);
		// At T+1 s the target is newer than A alone but older than B, so with B among the sources
		// it is out of date.
		assertTrue(upToDate(target, List.of(a), true));
		assertFalse(upToDate(target, List.of(a, b), false));
		// A target that does not exist is never up to date.
		assertFalse(upToDate(dir.resolve("B.class").toFile(), List.of(b), false));
	}

	private static boolean upToDate(File target, List<File> sources, boolean strict) {
		// Only the last two flags change with strict, and they are always opposite; as the
		// assertions read it, true means up to date.
		return ComponentRegistry.checkFileDates(null, "", true, List.of(target), sources, null, false, false, !strict, strict);
	}

	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		// A JMenu keeps its items in its popup, so getMenuComponents is walked for menus rather
		// than getComponents.
		for (Component child : c instanceof JMenu m ? m.getMenuComponents() : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container cc)
				found.addAll(find(cc, type));
		}
		return found;
	}
}
