package unnamed;

/** What a {@link UnitComboBox} knows of a source: its value in the base unit and the text it showed for it. */
class CachedValue {
	double value;
	String text = "";
}
