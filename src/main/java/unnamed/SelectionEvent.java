/*
 * Event from a ScopeProvider carrying a set of Selectable items and additive and exclusive flags.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class SelectionEvent extends SourceEvent {
  private Set<Selectable> selection;
  private final boolean additive;
  private final boolean exclusive;

  public SelectionEvent(ScopeProvider ownerList, Set<Selectable> selection, boolean additive, boolean
      exclusive) {
    super(ownerList);
    this.selection = selection;
    // A null selection becomes an empty HashSet, so getSelection never returns null; a non-null
    // set is kept by reference.
    if (this.selection == null) {
      this.selection = new HashSet<>();
    }

    this.additive = additive;
    this.exclusive = exclusive;
  }

  public Set<Selectable> getSelection() {
    return this.selection;
  }

  public boolean getAdditive() {
    return this.additive;
  }

  public boolean getExclusive() {
    return this.exclusive;
  }
}
