package unnamed;

/**
 * A field of a settings dialog that edits one value: {@link CheckBoxCell} moves the value in and
 * out and enables the field while the value isn't the default.
 */
interface ValueEditor {
	Object getValueObject();

	void setValueObject(Object value);

	void setEditable(boolean editable);
}
