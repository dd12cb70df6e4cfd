/*
 * Draws the holder's current image at the top-left corner through ComboUtil. It paints nothing at
 * all while that image is null.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class ImagePanel extends JPanel {
	final ImageHolder holder;

	ImagePanel(final ImageHolder holder, final boolean b) {
		super(b);
		this.holder = holder;
	}

	@Override
	public void paint(final Graphics graphics) {
		if (holder.image != null)
			ComboUtil.drawImage((Graphics2D) graphics, holder.image, 0, 0);
	}
}
