package unnamed;

import java.util.EventListener;

/**
 * Listener for four tree node notifications, each with its own event type: added, removed,
 * selected and expanded.
 */
public interface TreeListener extends EventListener {
   void onNodeAdded(TextEvent event);

   void onNodeRemoved(TextEvent event);

   void onNodeSelected(LabelTextEvent event);

   void onNodeExpanded(CountEvent event);
}
