package unnamed;

import javax.swing.JTextArea;

/**
 * Text area named for assistive technology after the label that goes with it.
 */
public class LabeledTextArea extends JTextArea {
	public LabeledTextArea(final String label) {
		this(null, 0, 0, label);
	}

	public LabeledTextArea(final int rows, final int columns, final String label) {
		this(null, rows, columns, label);
	}

	public LabeledTextArea(final String text, final String label) {
		this(text, 0, 0, label);
	}

	private LabeledTextArea(final String text, final int rows, final int columns, final String label) {
		super(text, rows, columns);
		getAccessibleContext().setAccessibleName(label);
	}
}
