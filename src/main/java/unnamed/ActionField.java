package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/** A button whose text is its value; pressing it sends its text as a command to the listener (its dialog). */
class ActionField extends JButton implements ValueEditor.OfText {
	ActionField(ActionListener listener) {
		addActionListener(listener);
	}
}
