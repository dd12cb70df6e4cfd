/*
 * Swing action that passes the DOWN message to the owner window's navigate method each time it
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DownAction extends AbstractAction
{
	final OwnerWindow owner;
	
	DownAction(final OwnerWindow owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e)
	{
		owner.navigate(Message.DOWN);
	}
}
