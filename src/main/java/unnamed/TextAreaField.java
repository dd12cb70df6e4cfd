package unnamed;

/** A text area whose text is its value. */
class TextAreaField extends LabeledTextArea implements ValueEditor {
	TextAreaField(int rows, int columns, String name) {
		super(rows, columns, name);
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
