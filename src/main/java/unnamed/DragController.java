/*
 * Turns a press, drag and release on the component into opening a viewer on the enclosing
 * DesktopController. The press point is recorded, a drag starts once the pointer has moved more
 * than 5 pixels, and on release the context found at the press point has its expression opened
 * where the mouse was let go.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Function;

import javax.swing.SwingUtilities;

/**
 * Drags values out of a viewer's component: a value dropped on the viewer desktop opens a frame
 * viewing its expression there.
 */
public class DragController extends MouseAdapter {

    private final Component target;
    private final Function<Point, ViewerContext> source;
    private Point start;
    private boolean dragging;

    public DragController(Component target, Function<Point, ViewerContext> source) {
        this.target = target;
        this.source = source;
        target.addMouseListener(this);
        target.addMouseMotionListener(this);
    }

    /** Ends dragging from the component. */
    public void stop() {
        target.removeMouseListener(this);
        target.removeMouseMotionListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        start = e.getPoint();
        dragging = false;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // The distance is Euclidean from the press point, so a move of (3,4) is exactly 5 and not
        // yet a drag, while (4,4), about 5.66, starts one.
        if (!dragging && start != null && start.distance(e.getPoint()) > 5) {
            dragging = true;
            target.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!dragging) {
            return;
        }
        dragging = false;
        target.setCursor(null);
        DesktopController desktop = (DesktopController) SwingUtilities.getAncestorOfClass(DesktopController.class, target);
        // The context is looked up at the press point, not the release point, so the value opened
        // is the one under the pointer when the drag began.
        ViewerContext context = source.apply(start);
        if (desktop == null || context == null || context.expression == null) {
            return;
        }
        Point at = SwingUtilities.convertPoint(target, e.getPoint(), desktop.desktopPane);
        desktop.openViewer(context.expression, context.scope, at);
    }
}
