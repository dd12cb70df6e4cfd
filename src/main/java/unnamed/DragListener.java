/*
 * Drag-reorders a DropIndicatorList. A left press records the source row, drags set the list's
 * dropIndex and repaint only when it changes, and the release moves the item.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/** Moves the pressed item of a {@link DropIndicatorList} to where the mouse is released, showing the drop place meanwhile. */
class DragListener extends MouseInputAdapter {
	final DropIndicatorList<?> list;
	private int from = -1;

	DragListener(DropIndicatorList<?> list) {
		this.list = list;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		from = SwingUtilities.isLeftMouseButton(e) ? list.locationToIndex(e.getPoint()) : -1;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (from < 0)
			return;
		int index = list.dropIndexAt(e.getPoint());
		if (index != list.dropIndex) {
			list.dropIndex = index;
			list.repaint();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		int to = list.dropIndex;
		list.dropIndex = -1;
		list.repaint();
		// Gaps from and from + 1 border the item itself, so nothing moves; a later gap is lowered
		// by one, e.g. from 2 to gap 5 gives index 4.
		if (from >= 0 && to >= 0 && to != from && to != from + 1) {
			int target = to > from ? to - 1 : to;
			list.moveItem(from, target);
			list.setSelectedIndex(target);
		}
		from = -1;
	}
}
