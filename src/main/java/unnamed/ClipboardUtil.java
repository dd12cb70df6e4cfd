package unnamed;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Clipboard access that retries while another program holds the clipboard, and reports a
 * failure to the user when asked to.
 */
final class ClipboardUtil {

	private ClipboardUtil() {
	}

	static void setContents(Clipboard clipboard, Transferable contents, ClipboardOwner owner, boolean report, Component parent) {
		for (int i = 0; ; i++)
			try {
				clipboard.setContents(contents, owner);
				return;
			}
			catch (IllegalStateException e) {
				if (i < 5)
					ThreadUtil.sleep(20);
				else {
					if (report)
						MessageDialog.showWarning(parent, ExceptionFormatter.format(e));
					return;
				}
			}
	}

	/** The clipboard's contents, or null if they can't be had. */
	static Transferable getContents(Clipboard clipboard, Object requestor, boolean report, Component parent) {
		for (int i = 0; ; i++)
			try {
				return clipboard.getContents(requestor);
			}
			catch (IllegalStateException e) {
				if (i < 5)
					ThreadUtil.sleep(20);
				else {
					if (report)
						MessageDialog.showWarning(parent, ExceptionFormatter.format(e));
					return null;
				}
			}
	}

	/** The data of a flavor, or null if the contents don't have it. */
	static Object getTransferData(Transferable contents, DataFlavor flavor) {
		try {
			return contents.isDataFlavorSupported(flavor) ? contents.getTransferData(flavor) : null;
		}
		catch (UnsupportedFlavorException | IOException e) {
			return null;
		}
	}
}
