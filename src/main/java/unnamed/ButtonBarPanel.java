/*
 * Stacks its child components with a BoxLayout along the axis passed to the constructor. It can
 * also find a child JButton by its label text, or enable or disable every JButton child at once.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonBarPanel extends JPanel {
	public ButtonBarPanel(final int n) {
		super();
		setLayout(new BoxLayout(this, n));
	}

	public JButton findButton(final String s) {
		final Component[] components = getComponents();
		int length = components.length;
		int i = 0;
		while (i < length) {
			final Component component = components[i];
			// Children are checked in component order and non-button children are skipped. The
			// first match is returned, and null comes back when no button matches.
			if (component instanceof JButton && ((AbstractButton) component).getText().equals(s))
				return (JButton) component;
			++i;
		}
		return null;
	}

	public void setButtonsEnabled(final boolean b) {
		for (final Component component : getComponents()) {
			if (component instanceof JButton)
				component.setEnabled(b);
		}
	}
}
