/*
 * Event from a ScopeProvider carrying a list of Items with a count, a label and forced and remote
 * flags, all set when it is built. The count is stored on its own and is not taken from the list
 * size.
 */
package unnamed;

import java.util.List;

public class ComplexEvent extends SourceEvent {
  private final List<? extends Item> items;
  private final int count;
  private final boolean forced;
  private final boolean remote;
  private final String label;

  public ComplexEvent(ScopeProvider owner, List<? extends Item> list, int count, boolean forced, boolean
      remote, String label) {
    super(owner);
    // The list is kept by reference, so getItems returns the caller's own list.
    this.items = list;
    this.count = count;
    this.forced = forced;
    this.remote = remote;
    this.label = label;
  }

  public boolean getRemote() {
    return this.remote;
  }

  public List<? extends Item> getItems() {
    return this.items;
  }

  public String getLabel() {
    return this.label;
  }

  public int getCount() {
    return this.count;
  }

  public boolean getForced() {
    return this.forced;
  }
}
