package unnamed;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.function.Supplier;

/**
 * Clipboard access that retries while another program holds the clipboard, and reports a
 * failure to the user when asked to.
 */
final class ClipboardUtil {

	private ClipboardUtil() {
	}

	static void setContents(Clipboard clipboard, Transferable contents, ClipboardOwner owner, boolean report, Component parent) {
		retry(() -> {
			clipboard.setContents(contents, owner);
			return contents;
		}, report, parent);
	}

	/** The clipboard's contents, or null if they can't be had. */
	static Transferable getContents(Clipboard clipboard, Object requestor, boolean report, Component parent) {
		return retry(() -> clipboard.getContents(requestor), report, parent);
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

	/** Tries an access a few times while the clipboard is busy; null if it stays busy. */
	private static Transferable retry(Supplier<Transferable> access, boolean report, Component parent) {
		for (int i = 0; ; i++)
			try {
				return access.get();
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
}
