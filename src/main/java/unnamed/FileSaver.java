package unnamed;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/** What the saved files of a {@link FileStore} are filled from, where their list is kept and how one is opened. */
public interface FileSaver {

	/**
	 * Fills a new saved file: with copy set from the current file, replacing or appending; with
	 * open set the file is opened after. False if it could not be written.
	 */
	boolean save(String name, File file, boolean replace, boolean copy, boolean open);

	/** Keeps the list of saved files in its new order. */
	void updateEntries(List<FileEntry> entries);

	void open(File file);

	/**
	 * Prints an editor's text with the print settings into a file (as {@link #write}); false if it
	 * could not be written, with the reason shown over the dialog where report is set.
	 */
	static boolean save(Callback how, File file, JDialog parent, boolean report, CharsetDefaults settings,
			Editor editor, String title) {
		StyledDocument styles = editor.area.getStyledDocument();
		try {
			write(how, file, new TextPrinter(title, new String(editor.getChars()), styles, settings), styles);
			return true;
		} catch (IOException | PrinterException | BadLocationException e) {
			if (report)
				MessageDialog.showWarning(parent, ExceptionFormatter.format(e));
			return false;
		}
	}

	/** Writes a text into a file: as RTF for PRINT_RTF, else its pages as PostScript. */
	static void write(Callback how, File file, TextPrinter printer, StyledDocument styles)
			throws IOException, PrinterException, BadLocationException {
		if (how != Callback.PRINT_RTF) {
			printer.printToFile(file);
			return;
		}
		try (OutputStream out = new FileOutputStream(file)) {
			new RTFEditorKit().write(out, styles, 0, styles.getLength());
		}
	}
}
