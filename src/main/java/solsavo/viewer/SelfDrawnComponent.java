package solsavo.viewer;

import java.awt.Font;

/**
 * A viewer that paints its value itself, in fonts scaled to the screen.
 */
public abstract class SelfDrawnComponent {

    /** @return the factor of the screen's resolution over the standard 96 dots per inch */
    public double getScale() {
        return Sizes.getScale();
    }

    /** @return the font at the screen's scale */
    protected Font scaleFont(Font input) {
        return input.deriveFont(input.getSize2D() * (float) getScale());
    }
}
