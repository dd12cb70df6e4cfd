/*
 * Draws a ThumbSlider divider as a solid outline-coloured block, with a resize cursor matching its
 * orientation.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import solsavo.Colors;

/** A draggable divider of a ThumbSlider: the index-th of its orientation. */
class SliderThumb extends JComponent {
	final int orientation;
	final int index;

	SliderThumb (int orientation, int index) {
		this.orientation = orientation;
		this.index = index;
		// Horizontal thumbs take the east-west cursor; every other orientation takes north-south.
		setCursor(Cursor.getPredefinedCursor(orientation == SwingConstants.HORIZONTAL
			? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR));
	}

	@Override
	protected void paintComponent (Graphics g) {
		// Fills the whole bounds, so the thumb's size alone sets its look.
		g.setColor(ThemeManager.getInstance().getColor(Colors.OUTLINE));
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
