/*
 * Accepts only plain-text drags, as copies, and inserts the dropped string into the combo box's
 * editor through its ComboEditorHandler; other drags are rejected both on entry and on drop.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Takes text dropped on a combo box's field.
 */
class DropListener extends DropTargetAdapter {
	final ComboEditorHandler handler;

	/**
	 * @param showDropMenu no drop menu is offered; text is always copied in
	 */
	DropListener(final ComboEditorHandler handler, final boolean showDropMenu) {
		this.handler = handler;
	}

	@Override
	public void dragEnter(final DropTargetDragEvent e) {
		if (e.isDataFlavorSupported(DataFlavor.stringFlavor))
			e.acceptDrag(DnDConstants.ACTION_COPY);
		else
			e.rejectDrag();
	}

	@Override
	public void drop(final DropTargetDropEvent e) {
		if (!e.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			e.rejectDrop();
			return;
		}
		e.acceptDrop(DnDConstants.ACTION_COPY);
		// The drop is accepted before the data is read and is reported complete only when a String
		// came back, so a failed read ends the drop as unsuccessful.
		final Object data = ClipboardUtil.getTransferData(e.getTransferable(), DataFlavor.stringFlavor);
		if (data instanceof String)
			handler.insertText((String) data);
		e.dropComplete(data instanceof String);
	}
}
