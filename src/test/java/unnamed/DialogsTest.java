/*
 * Drives the main window's dialogs and checks their results: print settings kept across a reload,
 * a text previewed and printed to PostScript, the print files tool, the welcome wizard's look and
 * feel, the icon size dialog, the system report and a download from a local server. One AppContext
 * is built before all tests and disposed after them, and every test shares it. Tests open dialogs
 * through its menu bar with click, find the shown window with await and reach widgets with find.
 * Where the test must go on while a click's dialog is up, the click is queued with invokeLater and
 * await polls from the test thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import flgl.PrintPreviewPanel;

/** Settings, print, welcome wizard, icons, text dialogs, download and the system report. */
class DialogsTest {
	/**
	 * Shared by every test. It is only assigned and disposed on the event thread.
	 */
	static AppContext app;

	/**
	 * JUnit gives each test a fresh temporary folder here.
	 */
	@TempDir
	Path dir;

	@BeforeAll
	static void openMainWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> app = new AppContext());
	}

	@AfterAll
	static void closeMainWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> app.dispose());
		// Dropping the node stops print settings saved by a test from carrying into later runs.
		CharsetDefaults.preferences().removeNode();
	}

	/** Clicks the item of a menu of the main window's menu bar. */
	static void click(String menu, String item) {
		// Only the first matching item of a matching menu is clicked. Nested submenus are not
		// searched.
		for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
			JMenu m = app.getJMenuBar().getMenu(i);
			if (m.getText().equals(menu))
				for (Component c : m.getMenuComponents())
					if (c instanceof JMenuItem mi && mi.getText().equals(item)) {
						mi.doClick();
						return;
					}
		}
		// Reached when no menu and item pair matched; the message names the path, such as "File >
		// Print Settings...".
		fail(menu + " > " + item);
	}

	/** Waits for a showing window of a type that passes the test. */
	static <W extends Window> W await(Class<W> type, Predicate<W> test) throws Exception {
		// Polls every 50 ms for up to 15 s. The window scan runs on the event thread, and if
		// several windows pass, the last one listed wins.
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			AtomicReference<W> found = new AtomicReference<>();
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w)))
						found.set(type.cast(w));
			});
			if (found.get() != null)
				return found.get();
		}
		// The timeout ends in a failure naming the type, such as "no TextViewerDialog".
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * A depth-first search in component order that returns the first match and null when there is
	 * none. The container passed in is not tested itself, only its descendants.
	 */
	static <C extends Component> C find(Container in, Class<C> type) {
		for (Component c : in.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Container inner) {
				C found = find(inner, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** A length set in the print settings is kept (in the unit chosen) and read again at the next start. */
	@Test
	void aPrintSettingIsKeptForTheNextStart() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			click("File", "Print Settings...");
			PrintSettingsDialog dialog = showingPrintSettings();
			// The widgets are indexed by the option constant. A selected box means the default
			// value is used.
			CheckBoxCell width = dialog.widgets[RenderContext.PAPER_WIDTH];
			assertTrue(width.isSelected(), "the default is used at first");
			// Clearing the box makes the field's own value the setting.
			width.setSelected(false);
			NumberField field = (NumberField) width.getEditor();
			field.setText("9.25");
			// Saving before the unit change means later text edits do not count as unsaved
			// settings.
			dialog.saveValues();
			assertFalse(dialog.isModified());
			// the unit box shows the lengths in centimetres, the setting stays in inches
			UnitComboBox unit = find(dialog.getContentPane(), UnitComboBox.class);
			// Index 1 converts inches to centimetres: 9.25 × 2.54 = 23.495.
			unit.selectUnit(1);
			assertEquals("23.495", field.getText());
			// a text that is no number keeps the unit, with a warning each time, and the next unit chosen converts again
			field.setText("x");
			List<Window> warnings = new ArrayList<>();
			// Each warning dialog is recorded and disposed. Going to unit 0 with "x" warns once
			// and leaves index 1 selected. Choosing 1 again still meets "x" and warns a second
			// time, so two warnings are expected.
			FilesTest.whileShowing(MessageDialog.class, w -> {
				warnings.add(w);
				w.dispose();
			}, () -> {
				unit.selectUnit(0);
				assertEquals(1, warnings.size());
				assertEquals(1, unit.getSelectedIndex());
				unit.selectUnit(1);
			});
			assertEquals(2, warnings.size());
			// With a valid centimetre text, going back to inches converts 23.495 / 2.54 = 9.25.
			field.setText("23.495");
			unit.setSelectedIndex(0);
			assertEquals("9.25", field.getText());
			dialog.setVisible(false);
		});
		CharsetDefaults settings = CharsetDefaults.getInstance();
		// The single save above counts as one change of the paper width.
		assertEquals(1, settings.getChangeCount(RenderContext.PAPER_WIDTH));
		// Overwriting the in-memory value and turning the default back on means the 9.25 expected
		// after load can only come from stored preferences.
		settings.optionValues[RenderContext.PAPER_WIDTH] = 8.5;
		settings.optionSelected[RenderContext.PAPER_WIDTH] = true;
		settings.load();
		assertEquals(9.25, settings.getOption(RenderContext.PAPER_WIDTH));
	}

	/**
	 * This is called straight after the click with no wait, so it relies on the dialog showing
	 * before doClick returns.
	 */
	private static PrintSettingsDialog showingPrintSettings() {
		for (Window w : Window.getWindows())
			if (w instanceof PrintSettingsDialog d && d.isShowing())
				return d;
		throw new AssertionError("no print settings");
	}

	/** A text of 80 lines previews on two pages and prints into a PostScript file. */
	@Test
	void aTextPreviewsOnTwoPagesAndPrintsIntoAFile() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 80; i++)
			text.append("line ").append(i).append('\n');
		AtomicReference<ComponentRegistry> source = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			ComponentRegistry r = ComponentRegistry.openNew(0);
			char[] chars = text.toString().toCharArray();
			r.editor.transform(chars, new char[chars.length], chars.length, "eighty", false, false);
			source.set(r);
		});
		JMenuItem preview = null, print = null;
		// The preview item is tested first because its text also starts with "Print".
		for (Component c : source.get().activeWindow.getJMenuBar().getMenu(0).getMenuComponents())
			if (c instanceof JMenuItem mi && mi.getText().startsWith("Print Preview"))
				preview = mi;
			else if (c instanceof JMenuItem mi && mi.getText().startsWith("Print"))
				print = mi;
		// Effectively final copies so the method references below can capture the items.
		JMenuItem previewItem = preview, printItem = print;
		SwingUtilities.invokeLater(previewItem::doClick);
		Window previewDialog = await(Window.class, w -> find((Container) w, PrintPreviewPanel.class) != null);
		SwingUtilities.invokeAndWait(() -> {
			// The 80 lines must split into exactly 2 vertical pages.
			assertEquals(2, TextPrinter.of(source.get().editor, "eighty").getVerticalPages());
			find((Container) previewDialog, PrintPreviewPanel.class).close();
		});
		SwingUtilities.invokeLater(printItem::doClick);
		Window chooserDialog = await(Window.class, w -> find((Container) w, JFileChooser.class) != null);
		File out = dir.resolve("eighty.ps").toFile();
		SwingUtilities.invokeAndWait(() -> {
			JFileChooser chooser = find((Container) chooserDialog, JFileChooser.class);
			chooser.setSelectedFile(out);
			chooser.approveSelection();
		});
		// Waits up to 15 s for the printed file to become non-empty.
		for (long end = System.currentTimeMillis() + 15000; out.length() == 0; Thread.sleep(50))
			assertTrue(System.currentTimeMillis() < end);
		// An empty task that returns only after the events queued before it have run.
		SwingUtilities.invokeAndWait(() -> {});
		String ps = Files.readString(out.toPath());
		assertTrue(ps.startsWith("%!PS"));
		// The limit -1 keeps a trailing empty piece, so the count of pieces minus one is the
		// number of "%%Page:" markers, expected to be 2.
		assertEquals(2, ps.split("%%Page:", -1).length - 1);
		SwingUtilities.invokeAndWait(() -> source.get().activeWindow.dispose());
	}

	/** The print files dialog prints a file, in the font size typed, into a PostScript file. */
	@Test
	void thePrintFilesDialogPrintsAFileIntoPostScript() throws Exception {
		File input = Files.writeString(dir.resolve("In.java"), "class In {}\n").toFile();
		File out = dir.resolve("in.ps").toFile();
		SwingUtilities.invokeAndWait(() -> click("Tools", "Print Files..."));
		Window frame = await(solsavo.tool.SolsaVoFrame.class, w -> find(w.getContentPane(), FilePickerPanel.class) != null);
		SwingUtilities.invokeAndWait(() -> {
			List<FilePickerPanel> paths = new ArrayList<>();
			List<HistoryComboBox> values = new ArrayList<>();
			// Widgets are gathered in component order: path 0 is the input, path 1 the output, and
			// the second combo box takes the font size.
			collect((Container) frame, paths, values);
			paths.get(0).setFieldText(input.getPath());
			paths.get(1).setFieldText(out.getPath());
			values.get(1).setValue("12");
			// The first button inside the slot panel runs the job. The frame is expected to be
			// hidden straight afterwards.
			find(find((Container) frame, SlotPanel.class), javax.swing.JButton.class).doClick();
			assertFalse(frame.isVisible());
		});
		// The file is read without waiting, so the print job must have finished within the click.
		assertTrue(Files.readString(out.toPath()).startsWith("%!PS"));
	}

	/**
	 * Matched pickers and combo boxes are not searched further, so widgets nested inside them are
	 * not collected.
	 */
	private static void collect(Container in, List<FilePickerPanel> paths, List<HistoryComboBox> values) {
		for (Component c : in.getComponents())
			if (c instanceof FilePickerPanel p)
				paths.add(p);
			else if (c instanceof HistoryComboBox h)
				values.add(h);
			else if (c instanceof Container inner)
				collect(inner, paths, values);
	}

	/** The look and feel chosen in the welcome wizard is applied and kept; a second wizard has its pages once. */
	@Test
	void theWelcomeWizardAppliesTheChosenLookAndFeel() throws Exception {
		String before = UIManager.getLookAndFeel().getClass().getName();
		// The first run changes the statistics box and the look and feel. The second only reopens
		// and closes the wizard to check that its page list does not grow.
		for (int run = 0; run < 2; run++) {
			SwingUtilities.invokeLater(() -> click("Help", "Welcome..."));
			Window wizard = await(Window.class, w -> find((Container) w, EditorPanel.class) != null);
			assertEquals(2, WelcomeWizard.pages.size());
			if (run == 0)
				SwingUtilities.invokeAndWait(() -> {
					// the usage statistics are turned off on the second page
					find((Container) wizard, javax.swing.JCheckBox.class).doClick();
					@SuppressWarnings("unchecked")
					JComboBox<LookAndFeelItem> looks = find((Container) wizard, JComboBox.class);
					for (int i = 0; i < looks.getItemCount(); i++)
						if (!looks.getItemAt(i).className.equals(before)) {
							looks.setSelectedIndex(i);
							break;
						}
				});
			// The empty tasks let events raised by the changes and by hiding the wizard run before
			// the checks.
			SwingUtilities.invokeAndWait(() -> {});
			SwingUtilities.invokeAndWait(() -> wizard.setVisible(false));
			SwingUtilities.invokeAndWait(() -> {});
			// The setting is off after the first run, where the box was clicked, and on after the
			// second, where the box was left alone.
			assertEquals(run == 1, Settings.isEnabled());
			assertEquals(run == 1, app.optionCheckBox.isSelected(), "the Help menu's item follows the setting");
		}
		// The usage statistics setting, the look and feel and its stored key are restored for
		// later tests.
		Settings.setEnabled(true);
		String after = UIManager.getLookAndFeel().getClass().getName();
		assertNotEquals(before, after);
		assertEquals(after, java.util.prefs.Preferences.userNodeForPackage(AppContext.class).get("lookAndFeel", null));
		SwingUtilities.invokeAndWait(() -> app.apply(before, "", app));
		java.util.prefs.Preferences.userNodeForPackage(AppContext.class).remove("lookAndFeel");
	}

	/** The icon size dialog sizes the icons. */
	@Test
	void theIconSizeDialogSizesTheIcons() throws Exception {
		SwingUtilities.invokeAndWait(() -> click("Tools", "Icon Size..."));
		Window dialog = await(Window.class, w -> find((Container) w, HistoryComboBox.class) != null);
		SwingUtilities.invokeAndWait(() -> {
			find((Container) dialog, HistoryComboBox.class).setValue("24");
			find(find((Container) dialog, SlotPanel.class), javax.swing.JButton.class).doClick();
			// The icon unit size must read 24 at once. Clearing the size provider afterwards
			// undoes the change for other tests.
			assertEquals(24, solsavo.AutosizedIcon.getUnitSize(null, null));
			assertFalse(dialog.isVisible());
			solsavo.AutosizedIcon.setSizeProvider(null);
		});
	}

	/** The system report opens in a text dialog whose text can be copied. */
	@Test
	void theSystemReportShowsAndCopies() throws Exception {
		// as the start does
		DirectoryManager.locateDir(null);
		// Gives the report a known folder path to search for.
		ProjectPaths.setProjectRoot(dir.toFile());
		SwingUtilities.invokeAndWait(() -> click("Help", "System Information..."));
		TextViewerDialog dialog = await(TextViewerDialog.class, w -> true);
		SwingUtilities.invokeAndWait(() -> {
			JTextArea area = find(dialog.getContentPane(), JTextArea.class);
			assertTrue(area.getText().contains(ProjectPaths.getProjectRoot().getAbsolutePath()));
			area.selectAll();
			area.copy();
			try {
				// The checked exceptions of getData cannot leave the Runnable, so they are turned
				// into a failure.
				assertEquals(area.getText(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
			} catch (Exception e) {
				fail(e);
			}
			dialog.dispose();
		});
	}

	/** The update comes from the server the setting names, with a progress bar. */
	@Test
	void theUpdateDownloadsFromTheServerOfTheSetting() throws Exception {
		// The server serves a 100000-byte file of zeros under the name "update".
		Files.write(dir.resolve("update"), new byte[100000]);
		UpdateServer server = new UpdateServer(dir.toFile(), 0);
		System.setProperty(HttpFetcher.SERVER_SETTING, server.getAddress());
		List<File> before = numberedFolders();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		try {
			// The click is queued, and anything it throws is kept for the checks below. The loop
			// waits up to 15 s for that throwable, because this test expects the click to fail.
			SwingUtilities.invokeLater(() -> {
				try {
					click("Help", "Download Update...");
				} catch (Throwable t) {
					failure.set(t);
				}
			});
			for (long end = System.currentTimeMillis() + 15000; failure.get() == null; Thread.sleep(50))
				assertTrue(System.currentTimeMillis() < end);
			// the remote notices are asked for on the same server (at the root: their path is hidden)
			SwingUtilities.invokeAndWait(NoticeScheduler::fetchRemoteNotice);
		} finally {
			// Runs even when the wait fails, so the server setting never leaks into other tests.
			System.clearProperty(HttpFetcher.SERVER_SETTING);
			server.stop();
		}
		// Folders present before the test are removed from the list, leaving only those the
		// download made.
		List<File> made = numberedFolders();
		made.removeAll(before);
		try {
			// The download is asked for first, then the server root for the notices.
			assertEquals(List.of("/update", "/"), server.requests);
			assertEquals(1, made.size());
			assertEquals(100000, new File(made.get(0), "update").length());
			// the notice written beside the download is named by hidden strings: too short a name
			assertInstanceOf(IllegalArgumentException.class, failure.get());
			assertTrue(app.isVisible());
		} finally {
			// Cleanup deletes only files one level deep and then the folder.
			for (File f : made) {
				for (File inner : f.listFiles())
					inner.delete();
				f.delete();
			}
		}
	}

	/** The folders downloads are put in: named by a number in the working folder (their prefix is hidden). */
	private static List<File> numberedFolders() {
		List<File> found = new ArrayList<>();
		// The empty path resolved to absolute is the working folder.
		for (File f : new File("").getAbsoluteFile().listFiles())
			if (f.isDirectory() && f.getName().matches("\\d+"))
				found.add(f);
		return found;
	}
}
