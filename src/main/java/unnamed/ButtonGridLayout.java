/*
 * Lays out a panel's components in slotPanel.slot rows of up to ceil(count/slot) each. Every
 * component gets the widest JButton's preferred width. minimumLayoutSize sums each row's tallest
 * height and takes the widest row. preferredLayoutSize adds scaledUnit gaps, and layoutContainer
 * spreads any space beyond the minimum as row and column gaps.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JButton;

/**
 * Layout manager which positions the components in rows. Every component gets
 * the width of the widest button; each row is as high as its tallest component.
 */
class ButtonGridLayout implements LayoutManager {
    final SlotPanel slotPanel;

    ButtonGridLayout(final SlotPanel slotPanel) {
        this.slotPanel = slotPanel;
    }

    @Override
    public void addLayoutComponent(final String name, final Component comp) {

    }

    @Override
    public void layoutContainer(final Container parent) {
        final Dimension minSize = minimumLayoutSize(parent);
        final Dimension parSize = parent.getSize();

        // Extra width beyond the minimum, never negative; it is spread over the gaps of each row.
        final int spaceX = Math.max(0, parSize.width - minSize.width);
        final int widthX = maxButtonWidth();

        final Component[] components = parent.getComponents();
        // number of buttons in a row, rounded up
        final int length =
            (components.length + slotPanel.slot - 1) / slotPanel.slot;

        int index = 0;
        final int spaceY = Math.max(0, parSize.height - minSize.height);
        // Extra height is split into one gap per row, and half a gap sits above the first row.
        final int heightY = spaceY / slotPanel.slot;

        int currentY = heightY / 2;

        for (int rows = 0; rows < slotPanel.slot; rows++) {
            int columns = Math.min(length, components.length - index);

            // last row
            if (rows == slotPanel.slot - 1) {
                // The last row takes all remaining components; for example, 7 components in 3 rows
                // give length 3 and rows of 3, 3 and 1.
                columns = components.length - index;
            }

            double incX = spaceX / 2.0;
            // centered or spread out
            double currentX = 0;
            // Two components start a quarter of spaceX in with half of it between them, and one
            // starts half of spaceX in. Three or more start at 0, with spaceX split over columns -
            // 1 gaps.
            if (columns == 2) {
                currentX = incX / 2;
            } else if (columns == 1) {
                currentX = incX;
            } else {
                incX = spaceX / (double) (columns - 1);
            }

            // height of the tallest button in this row
            int maxY = 0;

            for (int col = 0; col < columns; col++) {
                components[index].setLocation((int) currentX, currentY);
                final Dimension d = components[index].getPreferredSize();
                // Width is forced to the common button width, whatever the component prefers; the
                // height stays the preferred one.
                d.width = widthX;
                components[index].setSize(d);
                currentX += d.width + incX;
                if (d.height > maxY)
                    maxY = d.height;
                index++;
            }

            currentY += maxY + heightY;
        }
    }

    @Override
    public Dimension minimumLayoutSize(final Container parent) {
        final Component[] components = parent.getComponents();
        int totalX = 0;
        final Dimension size = new Dimension(0, 0);

        final int widthX = maxButtonWidth();
        final int length =
            (components.length + slotPanel.slot - 1) / slotPanel.slot;

        // maximum button height in a row
        int maxY = 0;
        // use highest button of a row as height value for all
        for (int i = 0; i < components.length; i++) {
            final Dimension d = components[i].getPreferredSize();
            if (d.height > maxY)
                maxY = d.height;
            totalX += widthX;

            // row filled or last component
            if (((i + 1) % length == 0) || (i == components.length - 1)) {
                // Closes a row when it is full or at the last component; for 7 components in 3
                // rows this breaks after indexes 2, 5 and 6.
                size.height += maxY;
                if (totalX > size.width)
                    size.width = totalX;

                totalX = 0;
                maxY = 0;
            }
        }

        return size;
    }

    @Override
    public Dimension preferredLayoutSize(final Container parent) {
        final Component[] components = parent.getComponents();
        final Dimension size = minimumLayoutSize(parent);
        final int length =
            (components.length + slotPanel.slot - 1) / slotPanel.slot;

        // Adds one scaledUnit gap between each pair of columns and between each pair of rows.
        size.width += slotPanel.form.scaledUnit * (length - 1);
        size.height += slotPanel.form.scaledUnit * (slotPanel.slot - 1);
        return size;
    }

    @Override
    public void removeLayoutComponent(final Component comp) {

    }

    /**
     * Returns the largest preferred width among slotPanel's JButton children, or 0 if there is
     * none; other components don't count here but still get this width.
     */
    private int maxButtonWidth() {
        // Finds the maximum button width
        int width = 0;
        final Component[] components = slotPanel.getComponents();

        for (final Component comp : components) {
            if (comp instanceof JButton) {
                final Dimension d = comp.getPreferredSize();
                if (d.width > width)
                    width = d.width;
            }
        }

        return width;
    }
}
