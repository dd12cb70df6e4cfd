package solsavo.viewer.gui;

import java.awt.Component;

import solsavo.viewer.ViewerInitData;

import unnamed.DragController;
import unnamed.ViewerContext;

/**
 * Encapsulates dragging of values from a component to the Viewer.
 */
public final class ValueDragger {

    /** Delegate implementation */
    private final DragController delegate;

    /** Creates an instance from the delegate. */
    private ValueDragger(final DragController delegate) {
        this.delegate = delegate;
    }

    /**
     * Creates a dragger that manages dragging of values from the target component to the Viewer.
     * 
     * @param target the component to enable dragging on
     * @param gui the viewer initialization data
     * @param source the object responsible for providing dragged data
     */
    public static ValueDragger createValueDragger(
        final Component target, final ViewerInitData gui, final ValueDraggerDataSource source) {
        
        DragController dc = new DragController(target, location -> {
            // retrieve data from provider
            final ValueDragData data = source.getDragData(location);
            if (data == null) {
                return null;
            }
            // copy into ViewerContext
            return new ViewerContext(
                    gui,
                    data.getValue(),
                    data.getDeclaredType(),
                    data.getExpression(),
                    null,
                    data.getScope(),
                    data.getViewer());
        });
        return new ValueDragger(dc);
    }
    
    /** 
     * Stops further dragging operations.
     */
    public void disable() {
        delegate.stop();        
    }
}
