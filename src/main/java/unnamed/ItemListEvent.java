/*
 * Event from a ScopeProvider carrying a list of Describable items, stored and returned by
 * reference.
 */
package unnamed;

import java.util.List;

public class ItemListEvent extends SourceEvent {
  private final List<Describable> items;

  public ItemListEvent(ScopeProvider source, List<Describable> items) {
    super(source);
    this.items = items;
  }

  public List<Describable> getItems() {
    return this.items;
  }
}
