/*
 * Swing action that, when fired, moves keyboard focus from the frame up one focus traversal cycle
 * using AWT's transferFocusUpCycle.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FocusBackwardAction extends AbstractAction
{
	final Display display;
	final GroupedFrame frame;

	FocusBackwardAction(final GroupedFrame frame, final Display display)
	{
		this.frame = frame;
		this.display = display;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		frame.transferFocusUpCycle();
	}
}
