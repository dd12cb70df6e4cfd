package unnamed;

import javax.swing.JLabel;

/** A sample text shown in a font a settings dialog offers. */
class FontPreviewLabel extends JLabel {
	FontPreviewLabel(String text, String name) {
		super(text);
		getAccessibleContext().setAccessibleName(name);
	}
}
