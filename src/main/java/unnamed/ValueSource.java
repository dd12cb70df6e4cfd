package unnamed;

/** A text field whose number a {@link UnitComboBox} shows in its unit. */
interface ValueSource {
	void setUnitComboBox(UnitComboBox unitComboBox);

	String getText();

	void setText(String text);
}
