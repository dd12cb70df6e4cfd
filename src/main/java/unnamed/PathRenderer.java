/*
 * Strokes a shape on a Graphics2D: render sets a square-capped, mitred stroke of the pen width for
 * INTERIOR mode, then draws the path.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;

/** Strokes the paths of the painted icons. */
public final class PathRenderer {
	private PathRenderer () { }

	public static void setStrokeWidth (Graphics2D g, float width) {
		g.setStroke(new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
	}

	public static void render (Shape path, Graphics2D g, float penWidth, PaintMode mode) {
		switch (mode) {
		case INTERIOR:
			setStrokeWidth(g, penWidth);
			break;
		}
		// A mode the switch doesn't match leaves the context's current stroke in place.
		g.draw(path);
	}
}
