/*
 * Handles presses and releases on a scroller, arming the drag that the motion handler then
 * follows. A press off the thumb first jumps the view so the thumb is centred under the mouse, and
 * then the drag goes on from there. The element stays in adjusting mode from the press until the
 * release.
 */
package flgl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Presses on a ViewportScroller: on the thumb they start a drag, elsewhere they first centre
*  the thumb on the mouse. */
class ScrollerMouseHandler extends MouseAdapter {
    private final ViewportScroller scroller;

    ScrollerMouseHandler(ViewportScroller scroller) {
        this.scroller=scroller;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Nothing happens with no element or an empty track, because the motion handler divides by
        // the track's size.
        if(scroller.element==null || scroller.track.width<=0 || scroller.track.height<=0)
            return;
        // The release is handled only when a press was accepted here.
        scroller.pressed=true;
        if(!scroller.thumb.contains(e.getPoint())) {
            scroller.dragX=scroller.thumb.width/2;
            scroller.dragY=scroller.thumb.height/2;
            scroller.dragging=true;
            // Treating the press as a drag with the thumb's centre as the grip moves the view, and
            // so the thumb, under the mouse.
            scroller.motionListener.mouseDragged(e);
        }
        // The grip offset is taken again from the thumb's current place, so later drags keep this
        // point of the thumb under the mouse.
        scroller.dragX=e.getX()-scroller.thumb.x;
        scroller.dragY=e.getY()-scroller.thumb.y;
        scroller.dragging=true;
        scroller.element.setAdjusting(true);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if(!scroller.pressed)
            return;
        scroller.pressed=false;
        scroller.dragging=false;
        scroller.element.setAdjusting(false);
    }
}
