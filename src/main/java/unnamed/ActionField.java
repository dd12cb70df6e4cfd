package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/** A button whose text is its value; pressing it sends its text as a command to the listener (its dialog). */
class ActionField extends JButton implements ValueEditor {
	ActionField(ActionListener listener) {
		addActionListener(listener);
	}

	@Override
	public Object getValueObject() {
		return getText();
	}

	@Override
	public void setValueObject(Object value) {
		setText((String) value);
	}

	@Override
	public void setEditable(boolean editable) {
		setEnabled(editable);
	}
}
