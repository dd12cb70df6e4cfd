package unnamed;

/** A text area whose text is its value. */
class TextAreaField extends LabeledTextArea implements ValueEditor.OfText {
	TextAreaField(int rows, int columns, String name) {
		super(rows, columns, name);
	}

	/** Disabled while not editable, as OfText's: JTextComponent's own setEditable would win over it. */
	@Override
	public void setEditable(boolean editable) {
		setEnabled(editable);
	}
}
