/*
 * A menu item that a bit mask can hide. applyMask stores whether the dialog's mask shares no bit
 * with the item's mask, and isEnabled and isVisible both report false while that holds. Setting an
 * icon resizes it, when it is a ResizableIcon, to the font's line height.
 */
package unnamed;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import solsavo.ResizableIcon;

/**
 * {@link JMenuItem} with a visibility mask: it is shown where (dialog mask &amp; item mask) != 0;
 * 0xFFFF: always.
 */
public class ActionItem extends JMenuItem implements FontSizedIcon, MaskedItem {

	private int mask;
	private boolean hiddenByMask;

	public ActionItem(String text) {
		// A mask of 0xFFFF matches any dialog mask with one of the low 16 bits set. A zero
		// mnemonic and key code, and a null tooltip and command, leave those properties unset.
		this(0xFFFF, text, (char) 0, null, 0, 0, null);
	}

	public ActionItem(String text, String actionCommand) {
		this(0xFFFF, text, (char) 0, null, 0, 0, actionCommand);
	}

	public ActionItem(int mask, String text) {
		this(mask, text, (char) 0, null, 0, 0, null);
	}

	public ActionItem(int mask, String text, char mnemonic, String tooltip, int accelKeyCode, int accelModifiers,
			String actionCommand) {
		super(text);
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

	@Override
	public int getMask() {
		return mask;
	}

	@Override
	public void setMask(int mask) {
		this.mask = mask;
	}

	@Override
	public void applyMask(int dialogMask) {
		// For example, dialog mask 0x4 with item mask 0x6 gives 4, so the item is shown; with item
		// mask 0x3 it gives 0, so the item is hidden.
		hiddenByMask = (dialogMask & mask) == 0;
	}

	@Override
	public boolean isEnabled() {
		// The getters are overridden instead of calling setEnabled or setVisible, so the item's
		// own state comes back once a later mask matches again.
		return !hiddenByMask && super.isEnabled();
	}

	@Override
	public boolean isVisible() {
		return !hiddenByMask && super.isVisible();
	}

	@Override
	public void setIcon(Icon icon) {
		super.setIcon(icon);
		updateIconSize();
	}

	@Override
	public void updateIconSize() {
		Font font = getFont();
		if (!(getIcon() instanceof ResizableIcon icon) || font == null)
			return;
		int size = getFontMetrics(font).getHeight();
		// The icon is set up again only when its height differs from the line height.
		if (icon.getIconHeight() != size)
			icon.setup(size, size);
	}
}
