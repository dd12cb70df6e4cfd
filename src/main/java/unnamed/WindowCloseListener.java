package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes a window when the user closes it.
 */
class WindowCloseListener extends WindowAdapter {
	final Window window;

	WindowCloseListener(final Window window) {
		this.window = window;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		window.dispose();
	}
}
