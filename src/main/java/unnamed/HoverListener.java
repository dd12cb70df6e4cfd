package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the hand cursor while the mouse is over a link-like component.
 */
class HoverListener extends MouseAdapter {
	final Component component;

	HoverListener(final Component component) {
		this.component = component;
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
		component.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		component.setCursor(null);
	}
}
