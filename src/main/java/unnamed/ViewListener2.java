package unnamed;

import java.util.EventListener;

/**
 * Listener for view type changes and view size changes, each with its own event type.
 */
public interface ViewListener2 extends EventListener {
   void onViewTypeChange(ItemsTextEvent event);

   void onViewSizeChange(ValueTextEvent event);
}
