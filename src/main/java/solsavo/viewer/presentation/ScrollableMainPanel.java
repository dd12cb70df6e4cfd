/*
 * Main panel of a presentation view that lets that view decide scrolling: whether it stretches to
 * the viewport's width or height and its unit increment come from the view, while a block scroll
 * moves one pixel less than the visible extent.
 */
package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Panel responsible for tracking the parent's size (through {@link Scrollable}).
 */
class ScrollableMainPanel extends PresentationView.MainRoot implements Scrollable {
    final PresentationView presentationView;

    /**
     * Constructs an instance for the given view.
     */
    ScrollableMainPanel(final PresentationView pView) {
        // Qualified superclass call: MainRoot is an inner class of PresentationView, so pView
        // becomes its enclosing instance.
        pView.super();
        this.presentationView = pView;
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return this.getPreferredSize();
    }

    @Override
    public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation,
        final int direction) {
        // one less than the visible extent
        if (orientation == SwingConstants.VERTICAL) {
            // e.g. a view 300 pixels high scrolls 299 per block; the floor of one keeps scrolling
            // possible when the visible extent is empty.
            return Math.max(1, visibleRect.height - 1);
        } else {
            return Math.max(1, visibleRect.width - 1);
        }
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return presentationView.extraFlagA;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return presentationView.extraFlagB;
    }

    @Override
    public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation,
        final int direction) {
        return presentationView.getScrollableUnitIncrement(visibleRect, orientation, direction);
    }

}
