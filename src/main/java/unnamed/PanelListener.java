/*
 * Receives the three kinds of ViewerState change notification a panel raises.
 */
package unnamed;

import java.util.EventListener;

public interface PanelListener extends EventListener {
    
    void anchorChanged(ViewerState state);
    
    void layoutChanged(ViewerState state);
    
    void stateChanged(ViewerState state);
}
