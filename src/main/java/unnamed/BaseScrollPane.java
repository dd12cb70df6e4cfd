package unnamed;

/**
 * A viewer tree as its scroll pane sizes it: whether it fills the viewport's height or width,
 * named for assistive technology.
 */
public class BaseScrollPane extends ViewerTree {

    private final boolean verticalScroll;
    private final boolean verticalTrack;
    private final boolean horizontalTrack;

    /**
     * @param verticalScroll whether the tree scrolls by rows (else by pixels)
     * @param verticalTrack whether the tree is as high as the viewport
     * @param horizontalTrack whether the tree is as wide as the viewport
     */
    public BaseScrollPane(boolean verticalScroll, boolean verticalTrack, boolean horizontalTrack, String title) {
        this.verticalScroll = verticalScroll;
        this.verticalTrack = verticalTrack;
        this.horizontalTrack = horizontalTrack;
        getAccessibleContext().setAccessibleName(title);
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return verticalTrack && super.getScrollableTracksViewportHeight();
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return horizontalTrack || super.getScrollableTracksViewportWidth();
    }

    @Override
    public int getScrollableUnitIncrement(java.awt.Rectangle visible, int orientation, int direction) {
        if (!verticalScroll && orientation == javax.swing.SwingConstants.VERTICAL) {
            return 1;
        }
        return super.getScrollableUnitIncrement(visible, orientation, direction);
    }
}
