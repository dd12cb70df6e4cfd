package unnamed;

class TextComboBoxValue extends BoundedComboBox<String> implements ValueEditor
{

	private String partialText;
	private String matchedItem;

	TextComboBoxValue(String actionKey)
	{
		super(actionKey);
	}

	/**
	 * 
	 * Returns the editor text, or the originally requested text if the
	 * editor shows the item selected as its partial match.
	 * 
	 * 
	 */
	public String getTypedText()
	{
		String editorText = ComboUtil.getText(this);
		if (editorText.equals(matchedItem))
			return partialText;
		return editorText;
	}

	public Object getValueObject()
	{
		return getTypedText();
	}

	/**
	 * Sets the combo box's editability; {@link #setEditable(boolean)} enables or disables it instead.
	 */
	public void setEditableUnchecked(boolean editable)
	{
		super.setEditable(editable);
	}

	public void setEditable(boolean editable)
	{
		super.setEnabled(editable);
	}
	/**
	 * 
	 * Selects the given text if editable; otherwise selects the item equal to
	 * it, or else a partially matching item (the first item if none matches).
	 * 
	 * 
	 */

	public void selectMatching(String value)
	{
		if (isEditable())
		{
			setSelectedItem(value);
			return;
		}
		boolean isPartialMatch = false;
		int bestIndex = 0;
		partialText = null;
		matchedItem = null;
		for (int index = 0; index < getItemCount(); index++)
		{
			String item = getItemAt(index);
			if (value.equals(item)) // matched exactly
			{
				setSelectedIndex(index);
				return;
			}
			if ((bestIndex == 0) && (item.startsWith(value))) // partial match
			{
				bestIndex = index;
				isPartialMatch = true;
			}
		}
		if (isPartialMatch) // show the best partial match if no exact match found
		{
			setSelectedIndex(bestIndex);
			partialText = value;
			matchedItem = getItemAt(bestIndex);
		} else
			setSelectedIndex(bestIndex);
	}

	public void setValueObject(Object value)
	{
		selectMatching((String) value);
	}

}
