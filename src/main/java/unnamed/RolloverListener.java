package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows a window bar button's arrow while the mouse is over the button (not while a button is
 * being dragged), and repaints the button where its window's state has changed meanwhile.
 */
class RolloverListener extends MouseAdapter {

	final ArrowIconButton button;
	final ToolbarPanel panel;

	RolloverListener(ArrowIconButton button, ToolbarPanel panel) {
		this.button = button;
		this.panel = panel;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		if (ToolbarPanel.activeItem == null)
			button.arrowButton.setVisible(true);
		button.repaintIfStateChanged();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		button.arrowButton.setVisible(false);
		button.repaintIfStateChanged();
	}
}
