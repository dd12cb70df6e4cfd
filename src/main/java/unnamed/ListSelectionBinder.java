package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

import flgl.ClipboardTransfer;

/** Lets the selected files of a list be dragged out or copied as a file list. */
class ListSelectionBinder extends TransferHandler {
	private final Supplier<List<File>> selection;

	ListSelectionBinder(JList<?> list, Supplier<List<File>> selection) {
		this(selection);
		list.setDragEnabled(true);
		list.setTransferHandler(this);
	}

	/** selection: the files to hand on, null or empty for none. */
	ListSelectionBinder(Supplier<List<File>> selection) {
		this.selection = selection;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		List<File> files = selection.get();
		return files == null || files.isEmpty() ? null : new ClipboardTransfer(DataFlavor.javaFileListFlavor, files);
	}
}
