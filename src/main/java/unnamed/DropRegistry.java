package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where files dropped on the program's windows go when the part under the pointer takes none
 * itself: the handlers registered here (the main window's {@link FileDropHandler}).
 */
final class DropRegistry implements DropHandler {
	private static final DropRegistry instance = new DropRegistry();
	private final List<FileDropHandler> handlers = new CopyOnWriteArrayList<>();

	static DropRegistry getInstance() {
		return instance;
	}

	/** Adds a handler, asked before those registered earlier. */
	void register(FileDropHandler handler) {
		handlers.add(0, handler);
	}

	/** The first handler taking files at the point, or null. */
	private FileDropHandler find(boolean files, java.awt.Point location) {
		if (files)
			for (FileDropHandler handler : handlers)
				if (handler.canDrop(location))
					return handler;
		return null;
	}

	@Override
	public boolean acceptDrag(DropTargetDragEvent e) {
		if (find(e.isDataFlavorSupported(DataFlavor.javaFileListFlavor), e.getLocation()) == null)
			return false;
		e.acceptDrag(DnDConstants.ACTION_COPY);
		return true;
	}

	/** Takes the dropped files to the handler; false (nothing done) where no handler takes them. */
	@Override
	@SuppressWarnings("unchecked")
	public boolean acceptDrop(DropTargetDropEvent e) {
		FileDropHandler handler = find(e.isDataFlavorSupported(DataFlavor.javaFileListFlavor), e.getLocation());
		if (handler == null)
			return false;
		e.acceptDrop(DnDConstants.ACTION_COPY);
		Object files = ClipboardUtil.getTransferData(e.getTransferable(), DataFlavor.javaFileListFlavor);
		if (files instanceof List)
			handler.drop((List<File>) files, e.getLocation());
		e.dropComplete(files instanceof List);
		return true;
	}
}
