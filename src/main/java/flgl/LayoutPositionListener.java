package flgl;

import java.util.EventListener;

/** Is told of the node selected and the mouse position in a Layout. */
public interface LayoutPositionListener extends EventListener {
    void positionChanged(LayoutPositionEvent event);
}
