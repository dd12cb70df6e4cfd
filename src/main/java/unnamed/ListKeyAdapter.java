/*
 * Acts on key presses in a file browser panel's list, using the panel's selection and current
 * folder, and consumes each key it handles so the list does not process it again.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

/** Enter opens the selected folder or hands on the selected files; Backspace goes up a folder. */
class ListKeyAdapter extends KeyAdapter {
	final FileBrowserPanel<?> panel;

	ListKeyAdapter(FileBrowserPanel<?> panel) {
		this.panel = panel;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER && !panel.getSelectedEntries().isEmpty()) {
			FileListItem first = panel.getSelectedEntries().get(0);
			// Only a single selected folder is opened; any other selection, including a folder
			// among other entries, is handed on as a whole.
			if (panel.getSelectedEntries().size() == 1 && first.directory)
				panel.navigateTo(first.file);
			else
				panel.notifySelection(panel.getSelectedEntries());
			e.consume();
		}
		else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE && panel.getCurrentDir() != null) {
			File parent = panel.model.getParentFile(panel.getCurrentDir());
			if (parent != null)
				panel.navigateTo(parent);
			// Backspace is consumed even at the top, where there is no parent folder to go to.
			e.consume();
		}
	}
}
