/*
 * Builds a tab header for a ClosableTabbedPane as a transparent FormPanel. It holds the title
 * label and, only when the flag is true, a borderless close button whose hover icon serves the
 * rollover, selected and pressed states. A click looks up this panel's current tab index at click
 * time, so earlier removals that shift indexes do not matter. The button is created disabled.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;

import solsavo.ResizableIcon;

class TabTitlePanel extends FormPanel {
	final ResizableIcon icon;
	final ResizableIcon hoverIcon;
	final JLabel titleLabel;
	JButton closeButton;
	final ClosableTabbedPane owner;

	static {
		// The tooltip text is built once at class load through decodeString.
		closeTooltip = decodeString(40, toXorChars(""));
	}

	private static final String closeTooltip;

	public TabTitlePanel(final ClosableTabbedPane owner, final String text, final boolean b) {
		super();
		icon = new ArrowIcon(false);
		hoverIcon = new ArrowIcon(true);
		this.owner = owner;
		setOpaque(false);
		titleLabel = new JLabel(text);
		if (!b) {
			add(titleLabel, 1416);
			return;
		}
		add(titleLabel, 1160);
		closeButton = new SizedToolbarButton(this, owner);
		closeButton.setOpaque(false);
		closeButton.setContentAreaFilled(false);
		closeButton.setBorderPainted(false);
		closeButton.setMargin(new Insets(0, 0, 0, 0));
		closeButton.setToolTipText(TabTitlePanel.closeTooltip);
		closeButton.setIcon(icon);
		closeButton.setRolloverIcon(hoverIcon);
		closeButton.setSelectedIcon(hoverIcon);
		closeButton.setPressedIcon(hoverIcon);
		add(closeButton, 1281);
		closeButton.addActionListener(actionEvent -> owner.removeTabAt(owner.indexOfTabComponent(this)));
		closeButton.setEnabled(false);
	}

	private static char[] toXorChars(final String s) {
		final char[] charArray = s.toCharArray();
		if (charArray.length == 1)
			charArray[0] ^= 0x7D;
		return charArray;
	}

	/**
	 * XORs each char in place with the key combined with one of seven constants picked by index
	 * modulo 7. It then returns the interned result.
	 */
	private static String decodeString(int n, final char[] array) {
		int n2 = 0;
		while (array.length > n2) {
			final char[] array2 = array;
			final int n3 = n2;
			array2[n3] ^= (char) (n ^ ((n2 % 7 == 0) ? 65 : ((n2 % 7 == 1) ? 118 : ((n2 % 7 == 2) ? 81 : ((n2 % 7 == 3) ? 60 : ((n2 % 7 == 4) ? 63 : ((n2 % 7 != 5) ? 125 : 67)))))));
			++n2;
		}
		return new String(array).intern();
	}
}
