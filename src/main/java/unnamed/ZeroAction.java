/*
 * Swing action that passes the ZERO message to the owner window's navigate method each time it
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ZeroAction extends AbstractAction
{
	final OwnerWindow owner;

	ZeroAction(final OwnerWindow owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e)
	{
		owner.navigate(Message.ZERO);
	}
}
