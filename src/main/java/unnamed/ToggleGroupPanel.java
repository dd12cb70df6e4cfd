/*
 * Shows a column of labeled toggles and exchanges their state as one int bit mask. When exclusive,
 * they are radio buttons sharing one ButtonGroup; otherwise they are independent checkboxes.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

class ToggleGroupPanel extends FormPanel implements ValueEditor {
	protected JToggleButton[] toggles;
	protected boolean exclusive;

	ToggleGroupPanel(final String[] labels, final boolean exclusive) {
		super();
		this.exclusive = exclusive;
		toggles = new JToggleButton[labels.length];
		ButtonGroup buttonGroup = null;
		if (exclusive)
			buttonGroup = new ButtonGroup();
		for (int i = 0; i < labels.length; ++i) {
			if (buttonGroup != null) {
				toggles[i] = new JRadioButton(labels[i]);
				buttonGroup.add(toggles[i]);
			} else
				toggles[i] = new JCheckBox(labels[i]);
			toggles[i].setMargin(new Insets(0, 0, 0, 0));
			add(toggles[i], 1418);
		}
		finishLayout();
	}

	@Override
	public Object getValueObject() {
		int n = 0;
		// The last toggle is bit 0 and earlier toggles take higher bits. For example, with three
		// toggles where only the first and last are selected, the value is 4 + 1 = 5.
		int n2 = 1;
		int n3 = toggles.length - 1;
		while (n3 >= 0) {
			if (toggles[n3].isSelected())
				n += n2;
			n2 <<= 1;
			--n3;
		}
		return n;
	}

	@Override
	public void setEditable(final boolean b) {
		for (int i = toggles.length - 1; i >= 0; --i)
			toggles[i].setEnabled(b);
	}

	@Override
	public void setValueObject(final Object o) {
		// Uses the same bit order as getValueObject, so bits above the toggle count are ignored. A
		// null or non-Integer argument fails here.
		final int intValue = (int) o;
		int n = 1;
		int n2 = toggles.length - 1;
		while (n2 >= 0) {
			toggles[n2].setSelected((intValue & n) != 0x0);
			n <<= 1;
			--n2;
		}
	}
}
