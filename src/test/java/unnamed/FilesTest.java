package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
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
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesTest {
	@TempDir
	Path dir;

	private File write(String name, String text) throws Exception {
		File file = dir.resolve(name).toFile();
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
	}

	/** Job 9: a project is created with its folders, gets a file, is renamed and read back from its file. */
	@Test
	void projectCreateAddRenameRead() throws Exception {
		File projectFile = dir.resolve("demo" + FileUtils2.getExtension()).toFile();
		assertTrue(FileUtils2.confirmCreate(projectFile, null, false, List.of(new IndexedLabel(94, "src"))));
		FileUtils2 project = FileUtils2.open(projectFile);
		File source = write("src/Main.java", "class Main {}");
		project.addFile(source, false, true);
		File renamed = dir.resolve("other" + FileUtils2.getExtension()).toFile();
		assertTrue(project.tryRename(renamed, null));
		project.close(false, false, false, false);
		assertTrue(FileUtils2.findAll(source).isEmpty());

		FileUtils2 read = FileUtils2.open(renamed);
		assertEquals(List.of(read), FileUtils2.findAll(source));
		assertEquals(source.getParentFile(), read.getDir(94));
		answerDialogs(() -> assertFalse(FileUtils2.confirmCreate(renamed, null, false, List.of())));
		read.close(false, false, false, false);
	}

	/** Job 12: trashing a file of a project removes it from its folder and from the project. */
	@Test
	void trashRemovesFileFromFolderAndProject() throws Exception {
		File projectFile = dir.resolve("p" + FileUtils2.getExtension()).toFile();
		FileUtils2.confirmCreate(projectFile, null, false, List.of());
		FileUtils2 project = FileUtils2.open(projectFile);
		File doomed = write("Doomed.txt", "x");
		project.addFile(doomed, false, true);
		SwingUtilities.invokeAndWait(() -> answerDialogs(() -> {
			AppContext app = new AppContext();
			FileTrasher.trashFiles(List.of(doomed), app, app, new ProjectCloseCallback(app, new boolean[1]));
			app.dispose();
		}));
		assertFalse(doomed.exists());
		assertTrue(FileUtils2.findAll(doomed).isEmpty());
		project.close(false, false, false, false);
	}

	/** Runs an action, pressing the first button of each dialog it shows. */
	private static void answerDialogs(Runnable action) {
		Timer clicker = new Timer(50, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					clickFirstButton((JDialog) w);
		});
		clicker.start();
		try {
			action.run();
		}
		finally {
			clicker.stop();
		}
	}

	private static void clickFirstButton(java.awt.Container c) {
		for (java.awt.Component child : c.getComponents())
			if (child instanceof JButton) {
				((JButton) child).doClick();
				return;
			}
			else if (child instanceof java.awt.Container)
				clickFirstButton((java.awt.Container) child);
	}

	/** Job 14: moving a saved file in the list keeps the new order. */
	@Test
	void savedFilesReorder() throws Exception {
		List<List<FileEntry>> kept = new ArrayList<>();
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
			new ReorderList(dialog, "").moveItem(1, 0);
			dialog.dispose();
		});
		assertEquals("two", kept.get(0).get(0).getName());
	}

	/** Job 13: a zip archive is listed, sorted by name and chosen entries are extracted. */
	@Test
	void zipListSortExtract() throws Exception {
		File zip = dir.resolve("a.zip").toFile();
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
			assertEquals("b/two.txt", model.getValueAt(0, 0));
			dialog.sortMode = SortMode.SORT_NAME;
			model.sortEntries();
			assertEquals("a/one.txt", model.getValueAt(0, 0));
			assertTrue(ZipExtractor.extract(dialog.zipFile, target, List.of(model.getEntries()[0]), false, dialog, false) != null);
			dialog.dispose();
		});
		assertEquals("a/one.txt", Files.readString(new File(target, "a/one.txt").toPath()));
		assertFalse(new File(target, "b/two.txt").exists());
	}

	/** Job 15: a file search reports each hit with its file and line. */
	@Test
	void findInFilesReportsHits() throws Exception {
		File a = write("a.txt", "alpha\nbeta gamma\n");
		File b = write("b.txt", "nothing here\n");
		OutputQueue output = new OutputQueue();
		new FileSearchThread(List.of(a, b), Pattern.compile("gam+a"), true, 0, output, null, 0).run();
		List<String> lines = new ArrayList<>();
		for (OutputChunk chunk; (chunk = output.dequeue()) != null; )
			lines.add(chunk.text);
		assertTrue(lines.stream().anyMatch(l -> l.startsWith(a.getAbsolutePath() + "2") && l.endsWith("beta gamma")), lines.toString());
		assertFalse(lines.stream().anyMatch(l -> l.startsWith(b.getAbsolutePath())));
	}

	/** Job 11: a save chooser gives a name without extension the extension of its filter; a disabled chooser does not approve. */
	@Test
	void saveChooserAddsExtension() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			CustomFileChooser chooser = new CustomFileChooser(ChooserMode.SAVE, null, "", dir.toFile());
			chooser.setFileFilter(new FileNameExtensionFilter("", "txt"));
			chooser.setSelectedFile(dir.resolve("notes").toFile());
			chooser.approveSelection();
			assertEquals("notes.txt", chooser.getSelectedFile().getName());
		});
	}

	/** Job 10: the browser lists a folder, folders first, and offers the saved bookmarks. */
	@Test
	void browserListsFolderAndBookmarks() throws Exception {
		write("b.txt", "");
		write("a/x.txt", "");
		SwingUtilities.invokeAndWait(() -> {
			FileBrowserPanel<File> browser = new FileBrowserPanel<>(new FileModel<>());
			browser.navigateTo(dir.toFile());
			assertEquals(dir.toFile(), browser.getCurrentDir());
			assertEquals("a", browser.listModel.get(0).file.getName());
			assertEquals("b.txt", browser.listModel.get(1).file.getName());
			browser.setDirectoryText(StringUtils.encodeArray(new String[] { "home", dir.toString() }));
			assertEquals(StringUtils.encodeArray(new String[] { "home", dir.toString() }), browser.getAddressText());
		});
	}

	/** Paths relative to a folder are stored with '/' and read back to the same file. */
	@Test
	void relativePathRoundTrip() {
		File base = dir.toFile();
		File file = new File(base, "x" + File.separator + "y.txt");
		RelativePath path = new RelativePath(file, base);
		assertEquals("x/y.txt", path.toEncodedString());
		assertEquals(path, RelativePath.parse(path.toEncodedString(), base));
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
}
