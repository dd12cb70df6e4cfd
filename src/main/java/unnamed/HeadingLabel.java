package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Label in bold type heading a part of a panel.
 */
public class HeadingLabel extends JLabel {
	public HeadingLabel(final String text) {
		super(text);
		setFont(getFont().deriveFont(Font.BOLD));
	}
}
