/*
 * TextEvent carrying its own copy of a list of Child items, plus a Filter and an enabled flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemsTextEvent extends TextEvent {
  private final List<Child> items;
  private final Filter filter;
  private final boolean enabled;

  public ItemsTextEvent(String text, List<? extends Child> items, Filter filter, boolean enabled) {
    super(text);
    // Copying means later changes to the caller's list do not reach the event; a null list throws
    // NullPointerException here.
    this.items = new ArrayList<Child>(items);
    this.filter = filter;
    this.enabled = enabled;
  }

  public List<Child> getItems() {
    // Read-only view over the copy; add or remove on it throws UnsupportedOperationException.
    return Collections.unmodifiableList(this.items);
  }

  public Filter getFilter() {
    return this.filter;
  }

  public boolean isEnabled() {
    return this.enabled;
  }
}
