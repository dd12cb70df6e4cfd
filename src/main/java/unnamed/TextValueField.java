package unnamed;

/** A field whose text is its value. */
class TextValueField extends InputField implements ValueEditor.OfText {
	TextValueField(int columns, String name) {
		super(columns, name);
	}

	/** Disabled while not editable, as OfText's: JTextComponent's own setEditable would win over it. */
	@Override
	public void setEditable(boolean editable) {
		setEnabled(editable);
	}
}
