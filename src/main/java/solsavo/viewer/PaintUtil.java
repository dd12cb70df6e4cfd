package solsavo.viewer;

import java.awt.BasicStroke;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/**
 * Drawing helpers of the painted views.
 */
public final class PaintUtil {

    private PaintUtil() {
    }

    /** Turns on antialiasing of shapes and text and exact strokes. */
    public static void prepareGraphics(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
    }

    /** Draws the outline of r inside it, thickness pixels wide. */
    public static void drawRect(Graphics2D g, Rectangle r, int thickness) {
        if (thickness < 1) {
            return;
        }
        java.awt.Stroke old = g.getStroke();
        g.setStroke(new BasicStroke(thickness));
        float half = thickness / 2f;
        g.draw(new java.awt.geom.Rectangle2D.Float(r.x + half, r.y + half,
                r.width - thickness, r.height - thickness));
        g.setStroke(old);
    }

    /** Draws the text centred in r. */
    public static void drawCenteredText(String text, Graphics g, Rectangle r) {
        FontMetrics fm = g.getFontMetrics();
        int x = r.x + (r.width - fm.stringWidth(text)) / 2;
        int y = r.y + (r.height - fm.getHeight()) / 2 + fm.getAscent();
        g.drawString(text, x, y);
    }
}
