package unnamed;

import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/** Reads the text on the system clipboard. */
final class ClipboardHelper {

	private ClipboardHelper() {
	}

	/** The clipboard's text, or null if it holds none or can't be read. */
	static String getClipboardText(Toolkit toolkit) {
		try {
			return (String) toolkit.getSystemClipboard().getData(DataFlavor.stringFlavor);
		}
		catch (UnsupportedFlavorException | IOException | IllegalStateException | HeadlessException e) {
			return null;
		}
	}
}
