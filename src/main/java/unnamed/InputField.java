package unnamed;

import javax.swing.JTextField;

/**
 * Text field named for assistive technology after the label that goes with it.
 */
public class InputField extends JTextField {
	public InputField(final String label) {
		this(null, 0, label);
	}

	public InputField(final int columns, final String label) {
		this(null, columns, label);
	}

	public InputField(final String text, final String label) {
		this(text, 0, label);
	}

	public InputField(final String text, final int columns, final String label) {
		super(text, columns);
		getAccessibleContext().setAccessibleName(label);
	}
}
