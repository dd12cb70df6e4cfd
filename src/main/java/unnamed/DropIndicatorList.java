/*
 * A list that holds a drop position while dragging and paints a thin bar there, in the foreground
 * color, over the normal list painting. dropIndexAt turns a mouse point into an insertion index,
 * and dropIndex holds the position to paint, with -1 meaning none. moveItem does nothing here, so
 * subclasses do the reordering.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A list which shows a drop-indicator during dragging
 */
public class DropIndicatorList<E> extends TooltipList<E> 
{
    public DropIndicatorList(String accessibleName)
    {
        super(accessibleName);

        new DragTracker(new DragListener(this));
    }

    public void moveItem(int oldIndex, int newIndex)
    {};

    int dropIndexAt(Point pt)
    {
        int index = locationToIndex(pt);
        Rectangle bounds = getCellBounds(index, index);

        // A point in the lower half of a cell means the gap after it: for a cell at y=20 with
        // height 20, a point at y=31 gives index+1.
        if (pt.y > bounds.y + bounds.height/2)
        {
            index++;
        }

        return index;
    }

    int dropIndex = -1;

    private Rectangle getDropIndicatorBounds(int index)
    {
        if (index < 0)
        {
            return null;
        }

        int tempIndex = index;

        // An index equal to the size means after the last entry, so the bar goes at the bottom of
        // the last cell instead of at the top of a cell.
        if (tempIndex == getModel().getSize())
        {
            tempIndex--;
        }

        Rectangle bounds = getCellBounds(tempIndex, tempIndex);

        if (bounds == null)
        {
            return null;
        }

        // The bar is about an eighth of the cell height and at least 1 pixel: a height of 20 gives
        // (20+4)/8 = 3.
        int height = Math.max(1, (bounds.height+4)/8);

        if (tempIndex != index)
        {
            bounds.y += bounds.height-height;
        }

        bounds.height = height;

        return bounds;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        if (dropIndex >= 0)
        {
            Rectangle bounds = getDropIndicatorBounds(dropIndex);

            if (bounds != null)
            {
                g.setColor(getForeground());
                g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            }
        }
    }

}
