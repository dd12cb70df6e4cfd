/*
 * Lays out its buttons with ButtonGridLayout and carries a slot number. Its scale is the
 * scaledUnit of a shared FormPanel, which it both reads and writes. It can also find a child
 * JButton by text or toggle every button child.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

public class SlotPanel extends JPanel {
	final int slot;
	final FormPanel form;

	public SlotPanel(final FormPanel form, final int slot) {
		super();
		this.form = form;
		this.slot = slot;
		setLayout(new ButtonGridLayout(this));
	}

	public JButton findButton(final String s) {
		final Component[] components = getComponents();
		int length = components.length;
		int i = 0;
		while (i < length) {
			final Component component = components[i];
			if (component instanceof JButton && ((AbstractButton) component).getText().equals(s))
				return (JButton) component;
			++i;
		}
		return null;
	}

	public int getScale() {
		return form.scaledUnit;
	}

	public void setButtonsEnabled(final boolean b) {
		for (final Component component : getComponents()) {
			if (component instanceof JButton)
				component.setEnabled(b);
		}
	}

	public void setScale(final double n) {
		// Rounds to the nearest int: a baseUnit of 10 and a factor of 1.25 give 12.5 + 0.5,
		// truncated to 13.
		form.scaledUnit = (int) (FormPanel.baseUnit * n + 0.5);
	}
}
