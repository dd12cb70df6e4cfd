package unnamed;

class IndexComboBoxValue extends BoundedComboBox<String> implements ValueEditor
{

	IndexComboBoxValue(String actionKey)
	{
		super(actionKey);

	}

	public Object getValue()
	{
		return getSelectedIndex();
	}

	public void setEditable(boolean editable)
	{
		super.setEnabled(editable);
	}

	public void setValue(Object value)
	{
		int index = ((Integer) value).intValue();
		if ((index < 0) || (index >= getItemCount()))
		{
			return;
		}
		setSelectedIndex(index);
	}

}
