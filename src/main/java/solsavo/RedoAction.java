package solsavo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Redoes the last undone edit in the text field of an editable UndoComboBox.
 */
@SuppressWarnings("serial")
class RedoAction extends AbstractAction {
	final UndoComboBox<?> combo;

	RedoAction(UndoComboBox<?> combo) {
		this.combo = combo;
	}

	public void actionPerformed(ActionEvent e) {
		if (combo.isEditable() && combo.undoManager.canRedo()) {
			combo.undoManager.redo();
		}
	}
}
