package unnamed;

import java.util.EventListener;

/**
 * Listener notified with a RangeEvent when a panel changes.
 */
public interface PanelListener2 extends EventListener {
   void onPanelChange(RangeEvent event);
}
