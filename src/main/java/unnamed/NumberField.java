package unnamed;

/**
 * A field for a number; registered with a {@link UnitComboBox} it shows a length in the box's
 * unit, its value staying in the base unit.
 */
class NumberField extends InputField implements ValueEditor, ValueSource {
	private UnitComboBox unitComboBox;

	NumberField(String name) {
		this(10, name);
	}

	NumberField(int columns, String name) {
		super(columns, name);
	}

	@Override
	public void setUnitComboBox(UnitComboBox unitComboBox) {
		this.unitComboBox = unitComboBox;
	}

	@Override
	public Object getValueObject() {
		if (unitComboBox != null)
			return unitComboBox.getValue(this);
		try {
			return Double.parseDouble(getText().trim());
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	@Override
	public void setValueObject(Object value) {
		double number = ((Number) value).doubleValue();
		if (unitComboBox != null)
			unitComboBox.setValue(number, this);
		else
			setText(String.valueOf(number));
	}

	@Override
	public void setEditable(boolean editable) {
		setEnabled(editable);
	}
}
