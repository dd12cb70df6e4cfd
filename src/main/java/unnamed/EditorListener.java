package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** Applies the text typed into the filter box of {@link FileBrowserPanel} as a name pattern. */
class EditorListener implements DocumentListener {
	final FilterComboBox box;
	final JTextComponent text;

	EditorListener(FilterComboBox box, JTextComponent text) {
		this.box = box;
		this.text = text;
	}

	private void changed() {
		if (!box.configuring)
			box.browser.selectFilter(text.getText());
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		changed();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		changed();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}
}
