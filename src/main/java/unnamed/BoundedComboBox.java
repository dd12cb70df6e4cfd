package unnamed;

import java.awt.Dimension;

import javax.swing.JComboBox;

import solsavo.UndoComboBox;

public class BoundedComboBox<T> extends UndoComboBox<T>
{
	private static final JComboBox<String> sizeReference;
	static
	{
		// decode the packed strings: the first part has length 3, each later part is preceded by its length
		String[] field = new String[2]; java.util.Arrays.fill(field, "");
		int fieldIndex = 0;
		String key = "";
		int keyLength = key.length();
		char partLength = 3;
		int index = -1;
		while (true) 
		{
			index++;
			String process = decryptString(14, toXorChars2(key.substring(Math.min(index, keyLength), Math.min(index + partLength, keyLength))));
			field[fieldIndex++] = process;
			if ((index += partLength) >= keyLength)
				break;
			partLength = key.charAt(index);
		}

		sizeReference = new UndoComboBox<String>(field[0]);
		sizeReference.addItem(field[1]);
	}
	private boolean sizing;
	
	public BoundedComboBox(String actionKey)
	{
		super(actionKey);
	}
	
	public BoundedComboBox(T [] items, String actionKey)
	{
		super(items, actionKey);
	}

	@Override
	public void doLayout()
	{
		sizing = true;
		super.doLayout();
		sizing = false;
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension preferredSize = super.getPreferredSize();
		Dimension referenceDimension = sizeReference.getPreferredSize();
		// limit to the reference combo box's preferred size
		if (preferredSize.height > referenceDimension.height)
			preferredSize.height = referenceDimension.height;
		if (preferredSize.width > referenceDimension.width)
			preferredSize.width = referenceDimension.width;	
		return preferredSize;
	}

	/**
	 * Prevent rescaling if not from a layout manager.
	 */
	@Override
	public Dimension getSize()
	{
		Dimension currentSize = super.getSize();
		if (sizing)
			return currentSize; // called in doLayout(), so allow width change
		Dimension preferredSize = super.getPreferredSize();
		if (preferredSize.width < currentSize.width)
			preferredSize.width = currentSize.width;	// set to greatest of preferred width or current width
		return preferredSize;
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		sizeReference.updateUI();
	}
	
	private static char[] toXorChars2(String original) 
	{
		char[] arr = original.toCharArray();

		if (arr.length == 1)
			arr[0] = (char) (arr[0] ^ 'b');

		return arr;
	}

	private static String decryptString(int code, char[] encrypted) 
	{
		for (int i = 0, len = encrypted.length; i < len; i++)
			encrypted[i] = (char) (((char) (encrypted[i] ^ code)) ^ new int[] { 16, 53, 4, 22, 24, 29, 98 }[i % 7]);

		return (new String(encrypted)).intern();
	}
}
