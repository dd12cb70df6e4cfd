package unnamed;

import java.util.EventListener;

/**
 * Listener handed the LogBuffer whenever the status changes.
 */
public interface StatusListener extends EventListener {
   void onStatusChange(LogBuffer buffer);
}
