package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Runs an action when text is inserted or removed: for the filter box of {@link FileBrowserPanel}
 * it applies the text typed as a name pattern.
 */
class EditorListener implements DocumentListener {
	private final Runnable changed;

	EditorListener(FilterComboBox box, JTextComponent text) {
		this(() -> {
			if (!box.configuring)
				box.browser.selectFilter(text.getText());
		});
	}

	EditorListener(Runnable changed) {
		this.changed = changed;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		changed.run();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		changed.run();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
	}
}
