/*
 * Turns mouse drags on a scroller into content positions for the scroller's element. Drags only
 * count while the mouse handler has set the scroller's dragging flag.
 */
package flgl;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Turns drags of a ViewportScroller's thumb into positions of its ScrollElement. */
class ScrollerMotionHandler extends MouseMotionAdapter {
    private final ViewportScroller scroller;

    ScrollerMotionHandler(ViewportScroller scroller) {
        this.scroller=scroller;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if(!scroller.dragging)
            return;
        // Track pixels are scaled to content pixels. With track.x 10, track.width 100, content
        // width 1000, dragX 5 and mouse x 60, this gives (60-5-10)*10 = 450.
        double x=(e.getX()-scroller.dragX-scroller.track.x)*scroller.contentWidth/scroller.track.width;
        double y=(e.getY()-scroller.dragY-scroller.track.y)*scroller.contentHeight/scroller.track.height;
        scroller.setPosition(x, y);
        // Passing the scroller as the source means the element calls it back only when clamping
        // changes the position.
        scroller.element.setPosition(x, y, scroller, scroller);
    }
}
