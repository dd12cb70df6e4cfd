package solsavo.viewer;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Sizes of the painted views, measured from the font height and the screen.
 */
public final class Sizes {

    private Sizes() {
    }

    /** @return the screen's resolution over the standard 96 dots per inch (1 when headless) */
    public static double getScale() {
        if (GraphicsEnvironment.isHeadless()) {
            return 1;
        }
        return Math.max(1, Toolkit.getDefaultToolkit().getScreenResolution() / 96.0);
    }

    /** @return the width of a very thin edge for text of the given height: one pixel per 20 */
    public static int getVeryThinEdge(int fontHeight) {
        return Math.max(1, fontHeight / 20);
    }

    /** @return the width of a thin line (node outlines, arrows) for text of the given height */
    public static int getThinEdge(int fontHeight) {
        return Math.max(1, fontHeight / 12);
    }
}
