package unnamed;

import java.util.EventListener;

/**
 * Listener notified with a SpanEvent whenever a graph event is raised.
 */
public interface GraphEventListener extends EventListener {
   void onGraphEvent(SpanEvent event);
}
