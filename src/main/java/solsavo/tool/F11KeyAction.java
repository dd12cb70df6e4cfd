package solsavo.tool;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Maximizes a window or gives it back its size (bound to F11). */
class F11KeyAction extends AbstractAction {
	private final Frame frame;

	F11KeyAction(Frame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.setExtendedState(frame.getExtendedState() ^ Frame.MAXIMIZED_BOTH);
	}
}
