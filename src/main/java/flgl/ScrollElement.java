package flgl;

/** Content whose visible part is moved by ScrollControls. */
public interface ScrollElement {
    /** true while the user keeps moving the view (it may then be drawn faster, in outline) */
    void setAdjusting(boolean adjusting);

    /** shows the content from (x, y) on; every control but <code>source</code> is told,
    *  and <code>origin</code> is the source of the resulting position event */
    void setPosition(double x, double y, ScrollControl source, Object origin);
}
