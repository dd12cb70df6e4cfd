/*
 * Redoes the last undone edit through the given UndoManager, but only while the text component is
 * editable and a redo is available.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

class RedoAction extends AbstractAction
{
	final JTextComponent textComponent;
	final UndoManager undoManager;

	RedoAction(final JTextComponent textComponent, final UndoManager undoManager)
	{
		this.textComponent = textComponent;
		this.undoManager = undoManager;
	}

	public void actionPerformed(final ActionEvent e)
	{
		if (textComponent.isEditable())
		{
			// Checking canRedo first avoids the CannotRedoException that redo throws when there is
			// nothing to redo.
			if (undoManager.canRedo())
			{
				undoManager.redo();
			}
		}
	}
}
