/*
 * Swing action that passes the DOWN message to the editor's navigate method each time it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ScrollDownAction extends AbstractAction
{
	final Editor editor;

	ScrollDownAction(final Editor editor)
	{
		this.editor = editor;
	}

	public void actionPerformed(final ActionEvent e)
	{
		editor.navigate(Message.DOWN);
	}
}
