package unnamed;

/**
 * A field of a settings dialog that edits one value: {@link CheckBoxCell} moves the value in and
 * out and enables the field while the value isn't the default.
 */
interface ValueEditor {
	Object getValueObject();

	void setValueObject(Object value);

	void setEditable(boolean editable);

	/** An editor whose value is its text, disabled while not editable. */
	interface OfText extends ValueEditor {
		String getText();

		void setText(String text);

		void setEnabled(boolean enabled);

		@Override
		default Object getValueObject() {
			return getText();
		}

		@Override
		default void setValueObject(Object value) {
			setText((String) value);
		}

		@Override
		default void setEditable(boolean editable) {
			setEnabled(editable);
		}
	}
}
