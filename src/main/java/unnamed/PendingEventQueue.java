/*
 * ArrayDeque of EventRecord items with a mutable depth counter that starts at 0.
 */
package unnamed;

import java.util.ArrayDeque;

class PendingEventQueue extends ArrayDeque<EventRecord> {
  int depth = 0;
}
