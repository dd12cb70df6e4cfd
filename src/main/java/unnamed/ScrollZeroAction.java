/*
 * Swing action that passes the ZERO message to the editor's navigate method each time it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ScrollZeroAction extends AbstractAction
{
	final Editor editor;

	ScrollZeroAction(final Editor editor)
	{
		this.editor = editor;
	}

	public void actionPerformed(final ActionEvent e)
	{
		editor.navigate(Message.ZERO);
	}
}
