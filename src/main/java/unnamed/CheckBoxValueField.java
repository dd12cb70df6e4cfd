/*
 * Check box used as a ValueEditor: its value is a BooleanValue, setValueObject expects one, and
 * setEditable enables or disables the box.
 */
package unnamed;

import javax.swing.JCheckBox;

class CheckBoxValueField extends JCheckBox implements ValueEditor {
	CheckBoxValueField(String text) {
		super(text);
	}

	public Object getValueObject() {
		return new BooleanValue(isSelected());
	}

	public void setEditable(boolean editable) {
		setEnabled(editable);
	}

	public void setValueObject(Object value) {
		setSelected(((BooleanValue) value).getValue());
	}
}
