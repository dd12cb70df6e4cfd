package solsavo.viewer.gui;

import java.awt.Point;

/**
 * Tells what value a drag from a point of a viewer's component takes.
 */
public interface ValueDraggerDataSource {

    /** @return the value at the point, or null where there is none to drag */
    ValueDragData getDragData(Point location);
}
