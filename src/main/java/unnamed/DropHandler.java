package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Lets a drop target decide whether to accept a drag-over and a drop.
 */
public interface DropHandler {

	boolean acceptDrag (DropTargetDragEvent e);

	boolean acceptDrop (DropTargetDropEvent e);

}
