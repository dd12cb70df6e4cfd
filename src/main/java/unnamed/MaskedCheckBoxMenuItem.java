package unnamed;

import java.awt.Font;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

import solsavo.ResizableIcon;

/**
 * {@link JCheckBoxMenuItem} with a {@link #setMask(int) visibility mask}.
 */
public class MaskedCheckBoxMenuItem extends JCheckBoxMenuItem implements FontSizedIcon, MaskedItem
{
	private int mask; // display when (dialog mask & menu mask) != 0; 0xFFFF == always shown
	private boolean hiddenByMask;

	/**
	 * Create menu item.
	 * 
	 * @param mask
	 *            display when (dialog mask & menu mask) != 0; 0xFFFF == always shown
	 * @param text
	 *            menu item's label
	 * @param defaultChecked
	 *            initial check state for this {@link JCheckBoxMenuItem}
	 */
	public MaskedCheckBoxMenuItem(int mask, String text, boolean defaultChecked)
	{
		this(mask, text, (char) 0, null, defaultChecked, 0, 0, null);
	}

	/**
	 * Creates a menu item where properties are taken from the Action supplied.
	 * 
	 */
	public MaskedCheckBoxMenuItem(Action a)
	{
		super(a);
		mask = 0xFFFF;
	}

	public MaskedCheckBoxMenuItem(int mask, String text, char mnemonic, String tooltip, boolean defaultChecked,
			int accelKeyCode, int accelModifiers, String actionCommand)
	{
		super(text, defaultChecked);
		this.mask = mask;
		if (mnemonic != 0)
			setMnemonic(mnemonic);
		if (tooltip != null)
			setToolTipText(tooltip);
		if (accelKeyCode > 0)
			setAccelerator(KeyStroke.getKeyStroke(accelKeyCode, accelModifiers));
		if (actionCommand != null)
			setActionCommand(actionCommand);
	}

	/**
	 * See {@link #MaskedCheckBoxMenuItem(int, String, char, String, boolean, int, int, String)}
	 * 
	 * @param text
	 *            menu item's label
	 * @param defaultChecked
	 *            initial check state for this {@link JCheckBoxMenuItem}
	 */
	public MaskedCheckBoxMenuItem(String text, boolean defaultChecked)
	{
		this(0xFFFF, text, (char) 0, null, defaultChecked, 0, 0, null);
	}

	/**
	 * See {@link #MaskedCheckBoxMenuItem(int, String, char, String, boolean, int, int, String)}
	 * 
	 * @param text
	 *            menu item's label
	 * @param mnemonic
	 *            mnemonic key
	 * @param defaultChecked
	 *            initial check state for this {@link JCheckBoxMenuItem}
	 */
	public MaskedCheckBoxMenuItem(String text, char mnemonic, boolean defaultChecked)
	{
		this(0xFFFF, text, mnemonic, null, defaultChecked, 0, 0, null);
	}
	
	/**
	 * Returns the mask.
	 * 
	 * @return the mask.
	 */
	public int getMask()
	{
		return mask;
	}
	
	/**
	 * Overridden to return false if hidden by mask.
	 */
	@Override
	public boolean isEnabled()
	{
		return (hiddenByMask ? false : super.isEnabled());
	}
	
	/**
	 * Overridden to return false if hidden by mask.
	 */
	@Override
	public boolean isVisible()
	{
		return (hiddenByMask ? false : super.isVisible());
	}
	
	/**
	 * {@inheritDoc} Mask default is all bits set (0xFFFF).
	 */
	public void setMask(int mask)
	{
		this.mask = mask;
	}
	
	public void applyMask(int mask)
	{
		hiddenByMask = ((mask & this.mask) == 0);
	}
	
	/**
	 * {@inheritDoc} A resizable icon's height is set to the font height.
	 */
	@Override
	public void setIcon(Icon defaultIcon)
	{
		super.setIcon(defaultIcon);
		updateIconSize();
	}
	
	public void updateIconSize()
	{
		Icon icon = getIcon();
		if (icon instanceof ResizableIcon == false)
			return;
		Font font = getFont();
		if (font == null)
			return;
		int sz = getFontMetrics(font).getHeight();
		if (icon.getIconHeight() == sz)
			return;
		ResizableIcon resizableIcon = (ResizableIcon) icon;
		resizableIcon.setup(sz, sz);
	}
	
}
