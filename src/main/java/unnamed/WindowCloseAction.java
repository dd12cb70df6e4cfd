/*
 * Closes the frame the way its title-bar close button does, by posting a WINDOW_CLOSING event. The
 * frame's window listeners and default close operation then decide what happens.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

public class WindowCloseAction extends AbstractAction
{
	final BaseFrame frame;

	public WindowCloseAction(final BaseFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		final Toolkit toolkit = frame.getToolkit();
		if (toolkit == null) return;

		final WindowEvent closingEvent = new WindowEvent(frame, WindowEvent.WINDOW_CLOSING);
		// postEvent only queues the event, and the event dispatch thread handles it after this
		// method returns.
		toolkit.getSystemEventQueue().postEvent(closingEvent);
	}
}
