/*
 * Drop-target listener for one toolbar panel window. While a drag enters, moves or changes action,
 * it accepts only file lists that the source offers for copying. On drop it looks up the panel's
 * index in AppContext.windowIndices and hands the event and that index to
 * AppContext.handleFileDrop, which does the real work.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

class FileDropListener implements DropTargetListener {
	final ToolbarPanel toolbarPanel;
	final AppContext appContext;

	FileDropListener(AppContext appContext, ToolbarPanel toolbarPanel) {
		this.appContext = appContext;
		this.toolbarPanel = toolbarPanel;
	}

	@Override
	public void dragEnter(final DropTargetDragEvent dropTargetDragEvent) {
		this.acceptIfFileList(dropTargetDragEvent);
	}

	@Override
	public void dragExit(final DropTargetEvent dropTargetEvent) {
	}

	@Override
	public void dragOver(final DropTargetDragEvent dropTargetDragEvent) {
		this.acceptIfFileList(dropTargetDragEvent);
	}

	@Override
	public void drop(final DropTargetDropEvent dropTargetDropEvent) {
		// Unboxing throws NullPointerException if the panel is not in windowIndices, so the panel
		// must be registered there before a drop can arrive.
		final Integer n = this.appContext.windowIndices.get(this.toolbarPanel);
		this.appContext.handleFileDrop(dropTargetDropEvent, n.intValue());
	}

	@Override
	public void dropActionChanged(final DropTargetDragEvent dropTargetDragEvent) {
		this.acceptIfFileList(dropTargetDragEvent);
	}

	private void acceptIfFileList(final DropTargetDragEvent dropTargetDragEvent) {
		// Bit 0x1 is DnDConstants.ACTION_COPY, so the drag passes only when the source allows
		// copying and offers javaFileListFlavor.
		if (dropTargetDragEvent.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
				&& (dropTargetDragEvent.getSourceActions() & 0x1) != 0x0) {
			// Accepts with action 1, DnDConstants.ACTION_COPY.
			dropTargetDragEvent.acceptDrag(1);
		} else {
			dropTargetDragEvent.rejectDrag();
		}
	}
}
