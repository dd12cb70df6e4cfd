package solsavo;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 *  Applies the saved client property of an UndoComboBox while its list is shown.
 */
class PopupHandler implements PopupMenuListener {
	final UndoComboBox<?> combo;

	PopupHandler(UndoComboBox<?> combo) {
		this.combo = combo;
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		combo.applyClientProperty(true);
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		combo.applyClientProperty(false);
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
