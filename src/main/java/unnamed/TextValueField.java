package unnamed;

/** A field whose text is its value. */
class TextValueField extends InputField implements ValueEditor {
	TextValueField(int columns, String name) {
		super(columns, name);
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
