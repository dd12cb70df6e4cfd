package solsavo.viewer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * The corner of a viewer's frame that stays in place when the frame changes size.
 */
public enum Anchor {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT;

    /**
     * @return bounds of the new size that keep this corner of the old bounds
     */
    public Rectangle resize(Rectangle old, Dimension size) {
        int x = this == TOP_RIGHT ? old.x + old.width - size.width : old.x;
        int y = this == BOTTOM_LEFT ? old.y + old.height - size.height : old.y;
        return new Rectangle(x, y, size.width, size.height);
    }

    /**
     * A component the desktop places by its anchor.
     */
    public interface AnchorComponent {

        /** @return the far corner of the component's bounds (the extent the desktop needs) */
        Point getAnchorPoint();

        void setAnchorBounds(int x, int y, int w, int h);
    }
}
