/*
 * Turns mouse events on a file browser panel's list into navigation or into a context menu for the
 * entry under the pointer.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Double click opens a folder or file; the popup trigger shows the context menu. */
class ListMouseListener extends MouseAdapter {
	final FileBrowserPanel<?> panel;

	ListMouseListener(FileBrowserPanel<?> panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2 || e.getButton() != MouseEvent.BUTTON1)
			return;
		int index = panel.fileList.locationToIndex(e.getPoint());
		// locationToIndex gives the nearest cell even for a point below the last one. The bounds
		// test stops a double click in empty space from acting on that cell.
		if (index < 0 || !panel.fileList.getCellBounds(index, index).contains(e.getPoint()))
			return;
		// The list model is indexed directly, so the index must come from the same list.
		FileListItem item = panel.listModel.get(index);
		if (item.directory)
			panel.navigateTo(item.file);
		else
			panel.showPopupFor(item.file, true);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// The popup trigger is tested on both press and release because platforms differ in which
		// of the two events carries it.
		if (e.isPopupTrigger())
			panel.showPopupAt(e.getX(), e.getY());
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger())
			panel.showPopupAt(e.getX(), e.getY());
	}
}
