package unnamed;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Closes a window when the user double-clicks the component it listens to.
 */
class CloseOnClick extends MouseAdapter {
	final Window window;

	CloseOnClick(final Window window) {
		this.window = window;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		if (e.getClickCount() == 2)
			window.setVisible(false);
	}
}
