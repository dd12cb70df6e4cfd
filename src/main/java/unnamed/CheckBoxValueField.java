package unnamed;

import javax.swing.JCheckBox;

class CheckBoxValueField extends JCheckBox implements ValueEditor {
	CheckBoxValueField(String text) {
		super(text);
	}

	public Object getValue() {
		return new BooleanValue(isSelected());
	}

	public void setEditable(boolean editable) {
		setEnabled(editable);
	}

	public void setValue(Object value) {
		setSelected(((BooleanValue) value).getValue());
	}
}
