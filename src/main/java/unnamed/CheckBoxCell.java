package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

import solsavo.Colors;

class CheckBoxCell extends JCheckBox implements ItemListener 
{

	private static Icon checkIcon;
	private static final Border largeBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(2, 2, 2, 2), BorderFactory
					.createEtchedBorder());
	private static final Border mediumBorder = BorderFactory
			.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
					BorderFactory.createEtchedBorder());
	private static final Border smallBorder = BorderFactory
			.createEtchedBorder();
	private static final JCheckBox measureBox = new JCheckBox("");

	protected boolean lastSelected;
	private ValueEditor editor;

	private Object selectedValue;
	private Object unselectedValue;

	CheckBoxCell(boolean selected) {
		setMargin(new Insets(0, 0, 0, 0));
		setSelected(selected);
		setEnabled(false);
	}

	CheckBoxCell(ValueEditor valueEditor) {
		editor = valueEditor;
		addItemListener(this);
	}

	CheckBoxCell(ValueEditor valueEditor, boolean editable) {
		this(valueEditor);
		editor.setEditable(editable);
	}

	private static void setCheckIcon(Icon icon) {
		checkIcon = icon;
	}

	/**
	 * 
	 * Use a forced square layout rather than the number of characters
	 * 
	 * 
	 */
	@Override
	public Dimension getMinimumSize() {
		Dimension size = measureBox.getMinimumSize();
		size.width = size.height;
		return size;
	}

	/**
	 * 
	 * Square size of 3/5 of a default check box's height, grown to fit the
	 * look and feel's check icon if that is larger.
	 * 
	 * 
	 */

	@Override
	public Dimension getPreferredSize() 
	{
		if (checkIcon == null)
			setCheckIcon(UIManager.getIcon(checkIconKey));
		Dimension size = measureBox.getPreferredSize();
		int sz = (size.height*3 + 2)/5; // 3/5 of the default check box height
		if ((checkIcon != null) && (checkIcon.getIconHeight() > sz))
			sz = checkIcon.getIconHeight(); // if larger, grow to fit the check icon
		return new Dimension(sz, sz);
	}

	public JComponent getEditor() {
		return (JComponent) editor;
	}

	public Object getValue() {
		if (!isSelected()) // return the editor's value if isSelected() is false
			return editor.getValueObject();
		return unselectedValue; // return custom value; may be null
	}
	/**
	 * 
	 * When the check box becomes selected, save the editor's value and
	 * disable the editor.  Otherwise, enable the editor.
	 * 
	 * 
	 */
	public void itemStateChanged(ItemEvent event) 
	{
		boolean isSelected = isSelected();
		if (isSelected == lastSelected)
			return;
		
		lastSelected = isSelected;
		
		if (lastSelected) 
		{
			unselectedValue = editor.getValueObject();
			editor.setEditable(false);
		} 
		else
			editor.setEditable(true);
		
		applyValue();
	}
	/**
	 * 
	 * Paints a centered etched box, filled with a square mark when selected.
	 * 
	 * 
	 */

	@Override
	public void paintComponent(Graphics g) 
	{

		Rectangle bounds = getBounds();
		bounds.x = 0;
		bounds.y = 0;
		g.setColor(getBackground());
		g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

		Dimension size = getSize();
		Dimension pSize = getPreferredSize();

		int m = Math.min(size.height, size.width);
		if (pSize.height > m)
			pSize = new Dimension(m, m);

		Border border;
		
		if (pSize.height > 20)
			border = largeBorder;
		else if (pSize.height > 15)
			border = mediumBorder;
		else
			border = smallBorder;

		int x = (size.width - pSize.width) / 2;
		int y = (size.height - pSize.height) / 2;

		border.paintBorder(this, g, x, y, pSize.width, pSize.height);

		if (isSelected()) 
		{
			Insets insets = border.getBorderInsets(this);
			int xPosition = x + insets.left;
			int yPosition = y + insets.top;
			pSize.width -= insets.left + insets.right;
			pSize.height -= insets.top + insets.bottom;
			g.setColor(ThemeManager.getInstance().getColor(Colors.FG));
			int xWidth = pSize.width / 4;
			int yHeight = pSize.height / 4;
			g.fillRect(xPosition + xWidth, yPosition + yHeight, pSize.width - xWidth - xWidth -1, pSize.height - yHeight - yHeight -1);
		}

	}

	public void applyValue() {
		if (isSelected()) {
			if (selectedValue == null)
				return;
			editor.setValueObject(selectedValue);
		} else {
			if (unselectedValue == null)
				return;
			editor.setValueObject(unselectedValue);
		}
	}

	/** Gives the field a number (a length in the base unit where the field shows a unit). */
	public void setNumericValue(double value) {
		editor.setValueObject(value);
	}

	public void setSelectedValue(Object value) {
		selectedValue = value;
		if (isSelected() && (selectedValue != null))
			editor.setValueObject(selectedValue);
	}

	public void setUnselectedValue(Object value) {
		unselectedValue = value;
		applyValue();
	}

	@Override
	public void updateUI() {

		measureBox.updateUI();
		super.updateUI();
		setCheckIcon((Icon) (null));
	}
	
	private static final String checkIconKey = decryptString(51, toXorChars(""));

	private static char[] toXorChars(String original) 
	{
		char[] arr = original.toCharArray();

		if (arr.length == 1)
			arr[0] = (char) (arr[0] ^ 'J');

		return arr;
	}

	private static String decryptString(int code, char[] encrypted) 
	{
		for (int i = 0, len = encrypted.length; i < len; i++)
			encrypted[i] = (char) (((char) (encrypted[i] ^ code)) ^ new int[] { 109, 58, 77, 35, 55, 126, 74 }[i % 7]);

		return (new String(encrypted)).intern();
	}	
	
}
