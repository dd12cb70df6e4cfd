/*
 * Undoes the last edit through the given UndoManager, but only while the text component is
 * editable and an undo is available.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

class UndoAction extends AbstractAction
{
	final JTextComponent textComponent;
	final UndoManager undoManager;

	UndoAction(final JTextComponent textComponent, final UndoManager undoManager)
	{
		this.textComponent = textComponent;
		this.undoManager = undoManager;
	}

	public void actionPerformed(final ActionEvent e)
	{
		if (textComponent.isEditable())
		{
			// Checking canUndo first avoids the CannotUndoException that undo throws when there is
			// nothing to undo.
			if (undoManager.canUndo())
			{
				undoManager.undo();
			}
		}
	}
}
