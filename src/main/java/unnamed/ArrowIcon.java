package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.ScalableIcon;

/** The small down arrow of a button that opens a menu; darker under the mouse. */
class ArrowIcon extends ScalableIcon {
	private final boolean hover;

	ArrowIcon (boolean hover) {
		super(8, 8);
		this.hover = hover;
	}

	@Override
	public void paintImage (Graphics2D g, int width, int height) {
		float size = Math.min(width, height) / 2f;
		float x = (width - size) / 2, y = (height - size / 2) / 2;
		GeneralPath arrow = new GeneralPath();
		arrow.moveTo(x, y);
		arrow.lineTo(x + size, y);
		arrow.lineTo(x + size / 2, y + size / 2);
		arrow.closePath();
		g.setColor(Drawing.getColor(hover ? Colors.FG : Colors.OUTLINE));
		g.fill(arrow);
	}
}
