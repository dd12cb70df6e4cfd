/*
 * A JSlider used as a ValueEditor: values pass as Integer objects, and editability maps to the
 * enabled state. It reports a preferred width of zero, so the layout decides the width.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JSlider;

class IntegerSlider extends JSlider implements ValueEditor {
	
	IntegerSlider(int min, int max, int value) {
		super(min, max, value);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		preferredSize.width = 0;
		return preferredSize;
	}

	@Override
	public Object getValueObject() {
		return this.getValue();
	}

	@Override
	public void setEditable(boolean editable) {
		setEnabled(editable);
	}

	@Override
	public void setValueObject(Object value) {
		// A non-Integer value throws ClassCastException, and null throws NullPointerException on
		// unboxing.
		setValue((Integer) value);
	}
}
