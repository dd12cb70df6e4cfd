package unnamed;

import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/** The drop target listener of a component whose drops a {@link DropHandler} takes or refuses. */
class DropHandlerListener extends DropTargetAdapter {
	private final DropHandler handler;

	DropHandlerListener(DropHandler handler) {
		this.handler = handler;
	}

	@Override
	public void dragEnter(DropTargetDragEvent e) {
		dragOver(e);
	}

	@Override
	public void dragOver(DropTargetDragEvent e) {
		if (!handler.acceptDrag(e))
			e.rejectDrag();
	}

	@Override
	public void drop(DropTargetDropEvent e) {
		if (!handler.acceptDrop(e))
			e.rejectDrop();
	}
}
