/*
 * Mouse listener for a combo box's text editor that shows a text context menu at the click point,
 * built around the combo's undo manager.
 */
package solsavo;

import java.awt.Component;

import javax.swing.JTextField;

import unnamed.PopupMouseListener;
import unnamed.TextContextMenu;

class EditorPopupListener extends PopupMouseListener {

	final JTextField field;
	final UndoComboBox combo;

	EditorPopupListener(UndoComboBox combo, JTextField field) {
		this.combo = combo;
		this.field = field;
	}
	
	@Override
	public void showPopup(Component component, int x, int y) {
		TextContextMenu.createPopupMenu(field, combo.undoManager).show(field, x, y);
	}
}
