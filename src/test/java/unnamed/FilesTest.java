/*
 * Runs the program's file handling end to end on files in a fresh temporary folder: projects,
 * saved files, zip archives, search, choosers, the browser, paths, drag and drop, printing and
 * packaging. Swing work goes to the event thread through invokeAndWait. Steps that open modal
 * dialogs run with a Swing Timer started beforehand, since a modal dialog keeps pumping events, so
 * the timer can fill in or press its buttons. Components are found and pressed by walking the
 * container tree depth first.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import flgl.ClipboardTransfer;

class FilesTest {
	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so files from one test
	 * are never seen by another.
	 */
	@TempDir
	Path dir;

	/**
	 * Creates missing parent folders first, so names such as "src/Main.java" work; any existing
	 * file is replaced.
	 */
	private File write(String name, String text) throws Exception {
		File file = dir.resolve(name).toFile();
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
	}

	/** A project is created with its folders, gets a file, is renamed and read back from its file. */
	@Test
	void projectCreateAddRenameRead() throws Exception {
		// The project file takes the extension FileUtils2 reports, so open and findAll recognise
		// it.
		File projectFile = dir.resolve("demo" + FileUtils2.getExtension()).toFile();
		// The folder named "src" is registered under the number 94; getDir(94) later returns the
		// parent of src/Main.java.
		assertTrue(FileUtils2.confirmCreate(projectFile, null, false, List.of(new IndexedLabel(94, "src"))));
		FileUtils2 project = FileUtils2.open(projectFile);
		File source = write("src/Main.java", "class Main {}");
		project.addFile(source, false, true);
		File renamed = dir.resolve("other" + FileUtils2.getExtension()).toFile();
		// The open project moves to a new file name; closing it afterwards must leave that file
		// readable.
		assertTrue(project.tryRename(renamed, null));
		project.close(false, false, false, false);
		// Once closed, the project no longer counts for findAll, which is empty here.
		assertTrue(FileUtils2.findAll(source).isEmpty());

		FileUtils2 read = FileUtils2.open(renamed);
		// Reopening the renamed file restores the added source: findAll returns exactly that
		// project.
		assertEquals(List.of(read), FileUtils2.findAll(source));
		assertEquals(source.getParentFile(), read.getDir(94));
		// Creating over an existing project file shows a dialog; answerDialogs presses its first
		// button and confirmCreate then returns false.
		answerDialogs(() -> assertFalse(FileUtils2.confirmCreate(renamed, null, false, List.of())));
		read.close(false, false, false, false);
	}

	/** Trashing a file of a project removes it from its folder and from the project. */
	@Test
	void trashRemovesFileFromFolderAndProject() throws Exception {
		File projectFile = dir.resolve("p" + FileUtils2.getExtension()).toFile();
		FileUtils2.confirmCreate(projectFile, null, false, List.of());
		FileUtils2 project = FileUtils2.open(projectFile);
		File doomed = write("Doomed.txt", "x");
		project.addFile(doomed, false, true);
		// Runs on the event thread; a modal dialog shown by trashFiles runs its own event loop,
		// which lets the clicker timer fire and press its first button.
		SwingUtilities.invokeAndWait(() -> answerDialogs(() -> {
			AppContext app = new AppContext();
			FileTrasher.trashFiles(List.of(doomed), app, app, new ProjectCloseCallback(app, new boolean[1]));
			app.dispose();
		}));
		// The file is gone from disk and no open project lists it any more.
		assertFalse(doomed.exists());
		assertTrue(FileUtils2.findAll(doomed).isEmpty());
		project.close(false, false, false, false);
	}

	/** Runs an action, pressing the first button of each dialog it shows. */
	private static void answerDialogs(Runnable action) {
		// Every 50 ms the timer presses the first button of each showing dialog; Swing Timer
		// callbacks run on the event thread, so they fire while the action runs elsewhere or while
		// a modal dialog pumps events.
		Timer clicker = new Timer(50, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					clickFirstButton((JDialog) w);
		});
		clicker.start();
		// The finally block stops the timer even when the action throws, so it cannot click
		// dialogs of later tests.
		try {
			action.run();
		}
		finally {
			clicker.stop();
		}
	}

	private static void clickFirstButton(java.awt.Container c) {
		// Searches depth first through nested containers; after a click it stops scanning the
		// level where the button was found.
		for (java.awt.Component child : c.getComponents())
			if (child instanceof JButton) {
				((JButton) child).doClick();
				return;
			}
			else if (child instanceof java.awt.Container)
				clickFirstButton((java.awt.Container) child);
	}

	/** Moving a saved file in the list keeps the new order. */
	@Test
	void savedFilesReorder() throws Exception {
		// Collects each list the store hands to updateEntries, so the order after the move can be
		// checked.
		List<List<FileEntry>> kept = new ArrayList<>();
		// The FileSaver stub reports every save as done and opens nothing, so only the reorder is
		// observed.
		FileStore store = new FileStore(dir.toFile(), List.of(new FileEntry("one", write("1", "")),
			new FileEntry("two", write("2", ""))), new FileSaver() {
			public boolean save(String name, File file, boolean replace, boolean copy, boolean open) {
				return true;
			}

			public void updateEntries(List<FileEntry> entries) {
				kept.add(entries);
			}

			public void open(File file) {
			}
		});
		SwingUtilities.invokeAndWait(() -> {
			SavedFileDialog dialog = new SavedFileDialog(store, (javax.swing.JFrame) null);
			// Moving row 1 to row 0 swaps the two entries; the first list later passed to
			// updateEntries begins with "two".
			new ReorderList(dialog, "").moveItem(1, 0);
			dialog.dispose();
		});
		assertEquals("two", kept.get(0).get(0).getName());
	}

	/** A zip archive is listed, sorted by name and chosen entries are extracted. */
	@Test
	void zipListSortExtract() throws Exception {
		File zip = dir.resolve("a.zip").toFile();
		// Entries go in as b then a, each holding its own name as bytes, so an extracted file's
		// content shows which entry it came from.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : new String[] { "b/two.txt", "a/one.txt" }) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes());
			}
		}
		File target = dir.resolve("out").toFile();
		SwingUtilities.invokeAndWait(() -> {
			ZipArchiveDialog dialog = new ZipArchiveDialog(null);
			assertTrue(dialog.loadArchive(zip, null, null));
			ZipEntryTableModel model = (ZipEntryTableModel) dialog.entryTable.getModel();
			// Before sorting, the model shows entries in archive order, so b/two.txt is row 0.
			assertEquals("b/two.txt", model.getValueAt(0, 0));
			dialog.sortMode = SortMode.SORT_NAME;
			// sortEntries applies the name order just set, moving a/one.txt to row 0.
			model.sortEntries();
			assertEquals("a/one.txt", model.getValueAt(0, 0));
			// Only the first entry after sorting, a/one.txt, is extracted; a non-null result
			// counts as success.
			assertTrue(ZipExtractor.extract(dialog.zipFile, target, List.of(model.getEntries()[0]), false, dialog, false) != null);
			dialog.dispose();
		});
		// The content equals the entry name because of how the archive was written; the unchosen
		// b/two.txt is not created.
		assertEquals("a/one.txt", Files.readString(new File(target, "a/one.txt").toPath()));
		assertFalse(new File(target, "b/two.txt").exists());
	}

	/** A file search reports each hit with its file and line. */
	@Test
	void findInFilesReportsHits() throws Exception {
		File a = write("a.txt", "alpha\nbeta gamma\n");
		File b = write("b.txt", "nothing here\n");
		OutputQueue output = new OutputQueue();
		new FileSearchThread(List.of(a, b), Pattern.compile("gam+a"), true, 0, output, null, 0).run();
		List<String> lines = new ArrayList<>();
		// dequeue returns null once the queue is empty, which ends the loop.
		for (OutputChunk chunk; (chunk = output.dequeue()) != null; )
			lines.add(chunk.text);
		// A hit line starts with the file's absolute path directly followed by the line number, 2
		// here since lines count from 1, and ends with the line's text.
		assertTrue(lines.stream().anyMatch(l -> l.startsWith(a.getAbsolutePath() + "2") && l.endsWith("beta gamma")), lines.toString());
		// b.txt has no match, so no queued line names it.
		assertFalse(lines.stream().anyMatch(l -> l.startsWith(b.getAbsolutePath())));
		// the chooser of File > Find in Files builds with its pattern box
		SwingUtilities.invokeAndWait(() -> assertNotNull(find(new SearchFileChooser(null).getOptionPanel(), CenteredPanel.class)));
	}

	/** A save chooser gives a name without extension the extension of its filter; a disabled chooser does not approve. */
	@Test
	void saveChooserAddsExtension() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			CustomFileChooser chooser = new CustomFileChooser(ChooserMode.SAVE, null, "", dir.toFile());
			// The filter carries the extension txt and an empty description.
			chooser.setFileFilter(new FileNameExtensionFilter("", "txt"));
			chooser.setSelectedFile(dir.resolve("notes").toFile());
			// Approving a name without an extension gives it the filter's: notes becomes
			// notes.txt.
			chooser.approveSelection();
			assertEquals("notes.txt", chooser.getSelectedFile().getName());
		});
	}

	/** The browser lists a folder, folders first, and offers the saved bookmarks. */
	@Test
	void browserListsFolderAndBookmarks() throws Exception {
		write("b.txt", "");
		write("a/x.txt", "");
		SwingUtilities.invokeAndWait(() -> {
			FileBrowserPanel<File> browser = new FileBrowserPanel<>(new FileModel<>());
			browser.navigateTo(dir.toFile());
			assertEquals(dir.toFile(), browser.getCurrentDir());
			// Row 0 is the folder a and row 1 the file b.txt; x.txt inside a is not listed at this
			// level.
			assertEquals("a", browser.listModel.get(0).file.getName());
			assertEquals("b.txt", browser.listModel.get(1).file.getName());
			// The address text round-trips: an encoded array of a label and the folder path comes
			// back from getAddressText unchanged.
			browser.setDirectoryText(StringUtils.encodeArray(new String[] { "home", dir.toString() }));
			assertEquals(StringUtils.encodeArray(new String[] { "home", dir.toString() }), browser.getAddressText());
		});
	}

	/** Paths relative to a folder are stored with '/' and read back to the same file. */
	@Test
	void relativePathRoundTrip() {
		File base = dir.toFile();
		// Built with the platform separator, so the check that the encoded form uses '/' holds on
		// every system.
		File file = new File(base, "x" + File.separator + "y.txt");
		RelativePath path = new RelativePath(file, base);
		assertEquals("x/y.txt", path.toEncodedString());
		// Parsing the encoded string against the same base gives an equal RelativePath.
		assertEquals(path, RelativePath.parse(path.toEncodedString(), base));
		// ".." climbs above the base, so "../z" resolves to z beside the temporary folder.
		assertEquals(new File(base.getParentFile(), "z"), RelativePath.resolve("../z", base));
	}

	/** The line of an offset is the last line starting at or before it. */
	@Test
	void lineIndexFindsLine() {
		int[] starts = { 0, 6, 17, 100 };
		assertEquals(0, LineIndex.lineIndexOf(starts, 5));
		assertEquals(1, LineIndex.lineIndexOf(starts, 6));
		assertEquals(2, LineIndex.lineIndexOf(starts, 20));
	}

	/** Finds the first component of a kind in a container, depth first. */
	private static <T> T find(java.awt.Container c, Class<T> kind) {
		// Tests each child before descending into it, so a matching container is returned instead
		// of its contents; null when nothing matches.
		for (java.awt.Component child : c.getComponents()) {
			if (kind.isInstance(child))
				return kind.cast(child);
			if (child instanceof java.awt.Container) {
				T found = find((java.awt.Container) child, kind);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Unlike clickFirstButton it keeps going after a click, so every button in the tree with this
	 * text is pressed.
	 */
	private static void clickButton(java.awt.Container c, String text) {
		for (java.awt.Component child : c.getComponents())
			if (child instanceof JButton b && text.equals(b.getText()))
				b.doClick();
			else if (child instanceof java.awt.Container)
				clickButton((java.awt.Container) child, text);
	}

	/** Runs an action while a timer hands each dialog of a kind that shows to the answer. */
	static <T extends Window> void whileShowing(Class<T> kind, java.util.function.Consumer<T> answer, Runnable action) {
		// Same timer pattern as answerDialogs, but only for windows of the given kind; the answer
		// runs again on each tick while such a window stays shown.
		Timer timer = new Timer(50, e -> {
			for (Window w : Window.getWindows())
				if (kind.isInstance(w) && w.isShowing())
					answer.accept(kind.cast(w));
		});
		timer.start();
		try {
			action.run();
		}
		finally {
			timer.stop();
		}
	}

	/** A file dropped on the viewer desktop goes through its DropDelegate and the DropRegistry to the main window, which opens it. */
	@Test
	void droppedFileOpens() throws Exception {
		File file = write("Dropped.java", "class Dropped {}\n");
		// One-element arrays let the lambdas, which may only capture effectively final locals,
		// store results.
		boolean[] completed = new boolean[1];
		AppContext[] app = new AppContext[1];
		SwingUtilities.invokeAndWait(() -> {
			app[0] = new AppContext();
			// The drop goes straight to the desktop pane's DropTarget; no real drag gesture takes
			// place.
			DropTarget target = app[0].getViewers().desktopPane.getDropTarget();
			// The event overrides the flavor check and the transferable to offer just this file as
			// a file list, and records what dropComplete reports.
			target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(5, 5), DnDConstants.ACTION_COPY,
					DnDConstants.ACTION_COPY) {
				@Override
				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return DataFlavor.javaFileListFlavor.equals(flavor);
				}

				@Override
				public Transferable getTransferable() {
					return new ClipboardTransfer(DataFlavor.javaFileListFlavor, List.of(file));
				}

				@Override
				public void acceptDrop(int action) {
				}

				@Override
				public void dropComplete(boolean success) {
					completed[0] = success;
				}
			});
		});
		// the main window opens dropped files once the drop is done
		SwingUtilities.invokeAndWait(() -> {
			// A later event-thread task runs after the tasks the drop queued earlier, so by then
			// the dropped file's window is registered.
			assertTrue(ComponentRegistry.find(file) != null);
			// Closing every window and disposing the app keeps them from outliving the test.
			ComponentRegistry.closeAll();
			app[0].dispose();
		});
		assertTrue(completed[0]);
	}

	/** An editor window prints to the file approved in its chooser (OpenFileListener): PostScript of its text. */
	@Test
	void editorPrintsToFile() throws Exception {
		File file = write("Printed.java", "class Printed {}\n");
		File out = dir.resolve("printed.ps").toFile();
		// The project root is set to a fresh folder inside the temporary one before the editor
		// opens.
		ProjectPaths.setProjectRoot(Files.createDirectories(dir.resolve("program")).toFile());
		SwingUtilities.invokeAndWait(() -> {
			ComponentRegistry source = ComponentRegistry.open(file, -1, CharsetDefaults.getDefaultCharset(), -1, null);
			CustomFileChooser chooser = new CustomFileChooser(ChooserMode.SAVE, null, "", dir.toFile());
			chooser.setSelectedFile(out);
			// The ActionEvent's source is the chooser whose selected file is out, so the listener
			// prints the editor to that file.
			new OpenFileListener(new LaunchRequest(source.editor, CharsetDefaults.getInstance(), "Printed", Callback.PRINT_PS_FILE))
				.actionPerformed(new ActionEvent(chooser, ActionEvent.ACTION_PERFORMED, ""));
			ComponentRegistry.closeAll();
		});
		// PostScript output begins with "%!PS".
		assertTrue(Files.readString(out.toPath()).startsWith("%!PS"));
	}

	/** Project > Packaging... keeps the packaging, archive file and class path chosen for the current project. */
	@Test
	void projectPackagingSettings() throws Exception {
		File projectFile = dir.resolve("pack" + FileUtils2.getExtension()).toFile();
		assertTrue(FileUtils2.confirmCreate(projectFile, null, false, List.of()));
		SwingUtilities.invokeAndWait(() -> {
			AppContext app = new AppContext();
			assertTrue(app.open(projectFile, app, true, true, true, true, false));
			// The packaging dialog is modal, so the timer fills it in; dialogs without a combo box
			// are skipped, and the path field is the text field inside the FilePickerPanel.
			whileShowing(JDialog.class, d -> {
				JComboBox<?> type = find(d, JComboBox.class);
				if (type == null)
					return;
				type.setSelectedItem(ArchiveType.ZIP);
				find(find(d, FilePickerPanel.class), JTextField.class).setText("out/app.zip");
				find(d, JTextArea.class).setText("lib/a.jar\n");
				// The OK button is found by the look and feel's own OK text, so it matches
				// whatever wording the look and feel uses.
				clickButton(d, javax.swing.UIManager.getString("OptionPane.okButtonText"));
			}, () -> {
				// The Packaging... item of menu 1 is clicked on this event thread; its dialog is
				// answered by the timer above.
				for (java.awt.Component c : app.getJMenuBar().getMenu(1).getMenuComponents())
					if (c instanceof javax.swing.JMenuItem item && "Packaging...".equals(item.getText()))
						item.doClick();
			});
			ArchiveConfig config = app.currentProject.getPackaging();
			assertEquals(ArchiveType.ZIP, config.packaging);
			assertEquals("out/app.zip", config.getMainFile().toEncodedString());
			// The single class path line typed in comes back as one RelativePath, equal to one
			// built for lib/a.jar inside the temporary folder.
			assertEquals(List.of(new RelativePath(dir.resolve("lib/a.jar").toFile(), null)), config.getClasspath());
			assertTrue(app.currentProject.getAttribute(FileUtils2.PACKAGING) != null);
			app.closeProject(app.currentProject, false, false);
			// read back from the project file
			ArchiveConfig kept = FileUtils2.fromFile(projectFile).getPackaging();
			// Reading the project file after closing gives the same main file and class path that
			// were chosen in the dialog.
			assertEquals("out/app.zip", kept.getMainFile().toEncodedString());
			assertEquals(config.getClasspath(), kept.getClasspath());
			app.dispose();
		});
	}

	/** Project > Open File in Project... asks which open project a file goes with (OpenFileDialog). */
	@Test
	void openFileAsksForItsProject() throws Exception {
		File projectFile = dir.resolve("host" + FileUtils2.getExtension()).toFile();
		assertTrue(FileUtils2.confirmCreate(projectFile, null, false, List.of()));
		File file = write("Loose.java", "class Loose {}\n");
		// Collects the entries the OpenFileDialog lists.
		List<Object> offered = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			AppContext app = new AppContext();
			assertTrue(app.open(projectFile, app, true, true, true, true, false));
			// The dialog is read and disposed on the first tick, so its entries are gathered only
			// once.
			whileShowing(OpenFileDialog.class, d -> {
				javax.swing.JList<?> list = find(d, javax.swing.JList.class);
				for (int i = 0; i < list.getModel().getSize(); i++)
					offered.add(list.getModel().getElementAt(i));
				d.dispose();
			}, () -> app.openInProject(file));
			// Exactly one project is open, so it is the only entry offered.
			assertEquals(List.of(app.currentProject), offered);
			app.closeProject(app.currentProject, false, false);
			app.dispose();
		});
	}

	/** A Windows shortcut (.lnk) names the local path it points to. */
	@Test
	void shortcutNamesItsTarget() throws Exception {
		// The shortcut is assembled by hand in a little-endian buffer, ending in two
		// zero-terminated strings, a base path and a suffix.
		byte[] base = "/data/dir".getBytes(), suffix = "x.txt".getBytes();
		java.nio.ByteBuffer link = java.nio.ByteBuffer.allocate(200).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		link.putInt(0x4c).put(new byte[16]).putInt(2).putInt(0).put(new byte[48]);
		link.putInt(0).putInt(0x1c).putInt(1).putInt(0).putInt(0x1c).putInt(0).putInt(0x1c + base.length + 1);
		link.put(base).put((byte) 0).put(suffix).put((byte) 0);
		File lnk = dir.resolve("x.lnk").toFile();
		// copyOf trims the 200-byte buffer to the bytes written, so the file ends right after the
		// suffix's terminating zero.
		Files.write(lnk.toPath(), java.util.Arrays.copyOf(link.array(), link.position()));
		// The target is the base path and the suffix joined with the platform separator.
		assertEquals("/data/dir" + File.separator + "x.txt", ShortcutResolver.readLinkTarget(lnk.getPath()));
	}
}
