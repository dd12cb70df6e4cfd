/*
 * Checks the main window against a real project. One AppContext is built in BeforeAll and shared
 * by every test, so each test closes the project and editor windows it opens, and AfterAll closes
 * whatever is left before disposing the window. Files are written under the per-test temporary
 * folder, a project file is made with FileUtils2.confirmCreate, and menu items are found by their
 * label. Swing state is touched inside EventQueue.invokeAndWait, while waits for asynchronous
 * results poll from the test thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainWindowTest {
	@TempDir
	Path dir;

	/**
	 * Static because the static BeforeAll and AfterAll methods set it up and tear it down.
	 */
	static AppContext app;

	@BeforeAll
	static void openMainWindow() throws Exception {
		EventQueue.invokeAndWait(() -> app = new AppContext());
	}

	@AfterAll
	static void closeMainWindow() throws Exception {
		EventQueue.invokeAndWait(() -> {
			if (app.currentProject != null)
				app.closeProject(app.currentProject, false, false);
			ComponentRegistry.closeAll();
			app.dispose();
		});
	}

	private File write(String name, String text) throws Exception {
		Path file = dir.resolve(name);
		// Parent folders are created first, so names such as src/A.java work.
		Files.createDirectories(file.getParent());
		return Files.writeString(file, text).toFile();
	}

	private File newProject() {
		// The base name demo is what the title and status line show once the project is open.
		File projectFile = dir.resolve("demo" + FileUtils2.getExtension()).toFile();
		assertTrue(FileUtils2.confirmCreate(projectFile, null, false, List.of()));
		return projectFile;
	}

	/**
	 * Searches one menu of the menu bar, counted from 0, by exact text; it returns null when
	 * nothing matches, so a wrong label shows up as a NullPointerException at the click.
	 */
	private static JMenuItem menuItem(int menu, String label) {
		for (Component c : app.getJMenuBar().getMenu(menu).getMenuComponents())
			if (c instanceof JMenuItem item && label.equals(item.getText()))
				return item;
		return null;
	}

	/** Project > New Project... shows the project's type, name and subfolder fields with its folder chooser. */
	@Test
	void newProjectShowsItsFields() throws Exception {
		EventQueue.invokeAndWait(() -> {
			menuItem(1, "New Project...").doClick();
			// The dialog is looked for among all windows; the first showing one is checked and
			// disposed, and finding none fails the test.
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof NewProjectDialog d && d.isShowing()) {
					FormPanel options = DebugMenuTest.find(d, BaseFileChooser.class).getOptionPanel();
					assertTrue(options.isShowing() && options.getComponentCount() > 0);
					d.dispose();
					return;
				}
			throw new AssertionError("no New Project dialog");
		});
	}

	/**
	 * The project tree over the file browser and the status line follow the current project: files
	 * added (kept in the recent files), the project not yet written, files in their folders; a
	 * double click opens a file, as does a file named over standard input (at its line).
	 */
	@Test
	void theProjectTreeAndStatusLineFollowTheCurrentProject() throws Exception {
		File projectFile = newProject();
		File a = write("src/A.java", "class A {\n}\n"), b = write("B.txt", "b");
		Settings.setEnabled(true);
		EventQueue.invokeAndWait(() -> {
			// With no project open, the tree has no rows and its panel takes no height.
			assertEquals(0, app.tree.getRowCount());
			assertEquals(0, app.treePanel.getPreferredSize().height);
			assertTrue(app.open(projectFile, app, true, true, true, true, false));
			assertEquals("demo", app.getTitle());
			FileUtils2 project = app.currentProject;
			project.addFile(a, false, false);
			// Adding a file marks the project as not yet written.
			assertTrue(app.statusBar.getText().endsWith("(not saved)"), app.statusBar.getText());
			// The added file also heads the recent-files history.
			assertEquals(a.getPath(), AppContext.appState.fileHistory.getFiles().get(0));
			project.addFile(b, false, true);
			app.updateView();
			assertEquals(List.of(a.getPath(), b.getPath()), app.fileList);
			// After updateView, the status line counts both files and the tree shows the project
			// root plus one row per file: three rows.
			assertEquals("demo: 2 files", app.statusBar.getText());
			assertEquals(3, app.tree.getRowCount());
			assertTrue(app.treePanel.computePreferredSize().height > 0);

			menuItem(1, "Show Files in Folders").doClick();
			assertTrue(project.isRecursive());
			// Shown in folders, A.java sits under a src row while B.txt stays at the top level,
			// which makes four rows.
			assertEquals(List.of("demo", "src", "A.java", "B.txt"), List.of(app.tree.getPathForRow(0).getLastPathComponent().toString(),
				app.tree.getPathForRow(1).getLastPathComponent().toString(), app.tree.getPathForRow(2).getLastPathComponent().toString(),
				app.tree.getPathForRow(3).getLastPathComponent().toString()));

			project.removeFiles(List.of(b));
			assertEquals(List.of(a.getPath()), app.fileList);

			TreePath path = app.findPath(a);
			// Running the selection task on a's path makes a the only selected file.
			new SelectPathTask(app, path).run();
			assertEquals(List.of(a), app.getSelection());
			Rectangle row = app.tree.getPathBounds(path);
			// A click count of 2, two pixels inside the row's bounds, is the double click that
			// opens the file in an editor window.
			app.tree.dispatchEvent(new MouseEvent(app.tree, MouseEvent.MOUSE_CLICKED, 0, 0, row.x + 2, row.y + 2, 2, false));
			assertNotNull(ComponentRegistry.find(a));
			assertTrue(ComponentRegistry.find(a).close());
		});
		app.openFile(b.getPath(), 1, ' ');
		EventQueue.invokeAndWait(() -> {
			assertNotNull(ComponentRegistry.find(b));
			assertTrue(ComponentRegistry.find(b).close());
			app.closeProject(app.currentProject, false, false);
			// Once the project is closed, its files have no tree path.
			assertNull(app.findPath(a));
		});
	}

	/** Settings the program saves reach the open editor windows: their text is shown anew, the selection taken away. */
	@Test
	void savedSettingsReachTheEditorWindows() throws Exception {
		File a = write("A.java", "class A {\n}\n");
		EventQueue.invokeAndWait(() -> {
			ComponentRegistry source = ComponentRegistry.open(a, -1, CharsetDefaults.getDefaultCharset(), -1, app);
			source.editor.area.select(0, 5);
			assertEquals("class", source.editor.area.getSelectedText());
			// Refreshing the settings shows the text anew and drops the selection.
			app.refresh();
			assertNull(source.editor.area.getSelectedText());
			assertFalse(app.hasUnsavedChanges());
			source.editor.area.replaceSelection("x");
			assertTrue(app.hasUnsavedChanges());
			// The edit is discarded by clearing the modified flag before closing, and close must
			// then report true.
			source.editor.modified = false;
			assertTrue(source.close());
		});
	}

	/** At the end of a project's run the main window hears of it: the status line no longer shows the run, the project is refreshed (files gone dropped). */
	@Test
	void theEndOfAProjectRunRefreshesTheProject() throws Exception {
		File projectFile = newProject();
		File main = write("Hello.java", "public class Hello { public static void main(String[] a) { System.out.println(\"hi\"); } }\n");
		File gone = write("Gone.txt", "x");
		EventQueue.invokeAndWait(() -> {
			app.open(projectFile, app, true, true, true, true, false);
			app.currentProject.addFile(main, false, false);
			app.currentProject.addFile(gone, false, true);
			app.updateView();
		});
		// Gone.txt is deleted after it was added, so the refresh at the end of the run must drop
		// it.
		assertTrue(gone.delete());
		EventQueue.invokeAndWait(() ->
			ProjectRunner.run(app.currentProject, null, main, app, app.runOptions, EnumSet.noneOf(RunFlag.class), null, 0));
		// The run ends on another thread, so the test polls every 50 ms for up to 30 s until the
		// list shrinks from two files to one.
		for (long end = System.currentTimeMillis() + 30000; app.fileList.size() != 1; Thread.sleep(50))
			assertTrue(System.currentTimeMillis() < end, "the project was not refreshed");
		EventQueue.invokeAndWait(() -> {
			assertTrue(app.statusBar.getText().startsWith("demo: 1 files"), app.statusBar.getText());
			assertFalse(app.statusBar.getText().contains("..."), app.statusBar.getText());
			app.closeProject(app.currentProject, false, false);
		});
	}

	/** View > Larger/Smaller/Default Font Size step the font of the main window's component that has the focus. */
	@Test
	void theViewMenuStepsTheFontOfTheFocusedComponent() throws Exception {
		EventQueue.invokeAndWait(() -> {
			app.setVisible(true);
			app.tree.requestFocusInWindow();
		});
		// Focus arrives asynchronously, so the test thread polls for up to 5 s until the tree owns
		// it.
		for (long end = System.currentTimeMillis() + 5000; app.getFocusOwner() != app.tree; Thread.sleep(20))
			assertTrue(System.currentTimeMillis() < end, "the tree took no focus");
		EventQueue.invokeAndWait(() -> {
			float size = app.tree.getFont().getSize2D();
			menuItem(4, "Larger Font").doClick();
			assertEquals(size + 1, app.tree.getFont().getSize2D());
			menuItem(4, "Smaller Font").doClick();
			menuItem(4, "Smaller Font").doClick();
			// One step up and two steps down leave the font one point below where it started.
			assertEquals(size - 1, app.tree.getFont().getSize2D());
			menuItem(4, "Default Font Size").doClick();
			// The default size is the look and feel's label font size.
			assertEquals(javax.swing.UIManager.getFont("Label.font").getSize2D(), app.tree.getFont().getSize2D());
			app.setVisible(false);
		});
	}
}
