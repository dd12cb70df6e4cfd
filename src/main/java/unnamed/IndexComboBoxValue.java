/*
 * Value editor whose value is the selected index as an Integer.
 */
package unnamed;

class IndexComboBoxValue extends BoundedComboBox<String> implements ValueEditor
{

	IndexComboBoxValue(String actionKey)
	{
		super(actionKey);

	}

	public Object getValueObject()
	{
		return getSelectedIndex();
	}

	public void setEditable(boolean editable)
	{
		super.setEnabled(editable);
	}

	public void setValueObject(Object value)
	{
		int index = ((Integer) value).intValue();
		// An out-of-range index, such as -1 or getItemCount(), leaves the selection unchanged.
		if ((index < 0) || (index >= getItemCount()))
		{
			return;
		}
		setSelectedIndex(index);
	}

}
