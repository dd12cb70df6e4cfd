/*
 * Makes a keystroke act like a click on a menu item. It does nothing while the item is disabled
 * and flips a checkbox item's selection. It then sends one event, with the item as source and the
 * stored command, to each listener in array order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

class MenuItemAction extends AbstractAction
{
	final JMenuItem item;
	final String command;
	final ActionListener[] listeners;

	MenuItemAction(final JMenuItem item, final String command, final ActionListener[] listeners)
	{
		this.item = item;
		this.command = command;
		this.listeners = listeners;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		if (!item.isEnabled()) return;

		// The selection is toggled before the listeners run, so they already see the new state.
		if (item instanceof JCheckBoxMenuItem)
			item.setSelected(!item.isSelected());

		final ActionEvent menuEvent = new ActionEvent(item, e.getID(), command);
		for (final ActionListener listener : listeners)
		{
			listener.actionPerformed(menuEvent);
		}
	}
}
