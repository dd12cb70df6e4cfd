package unnamed;

import javax.swing.text.JTextComponent;

/**
 * Puts text into the field of an editable combo box.
 */
class ComboEditorHandler {
	final PasteComboBox comboBox;

	ComboEditorHandler(final PasteComboBox comboBox) {
		this.comboBox = comboBox;
	}

	void insertText(final String text) {
		final JTextComponent field = (JTextComponent) comboBox.getEditor().getEditorComponent();
		field.replaceSelection(text);
		field.requestFocusInWindow();
	}
}
