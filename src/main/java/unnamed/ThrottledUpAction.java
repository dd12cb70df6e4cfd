/*
 * Passes UP to the owner window's navigate method, except on Mac, where a press 300 ms or less
 * after the previous one is skipped.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ThrottledUpAction extends AbstractAction
{
	final OwnerWindow owner;

	ThrottledUpAction(final OwnerWindow owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(final ActionEvent e)
	{
		if (System.currentTimeMillis() - OwnerWindow.lastPressTime > 300 || !Platform.isMac())
		{
			owner.navigate(Message.UP);
		}
		// The time is recorded even for a skipped press, so on Mac presses at 0, 200 and 400 ms
		// act only once. The static field is shared by all owner windows.
		OwnerWindow.lastPressTime = System.currentTimeMillis();
	}
}
