/*
 * Opens the file browser panel's context menu from the keyboard, placing it over the cell of the
 * list's lead selection.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** The context menu key (or Shift+F10) shows the context menu of the selected files. */
class ListKeyListener extends KeyAdapter {
	final FileBrowserPanel<?> panel;

	ListKeyListener(FileBrowserPanel<?> panel) {
		this.panel = panel;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		boolean menuKey = e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU
			|| e.getKeyCode() == KeyEvent.VK_F10 && e.isShiftDown();
		int index = panel.fileList.getLeadSelectionIndex();
		// Without a lead selection (index -1), the key is left for other listeners.
		if (!menuKey || index < 0)
			return;
		Rectangle cell = panel.fileList.getCellBounds(index, index);
		if (cell != null)
			panel.showPopupAt(cell.x + cell.width / 4, cell.y + cell.height / 2);
		e.consume();
	}
}
