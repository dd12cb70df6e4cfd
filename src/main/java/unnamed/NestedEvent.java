/*
 * Abstract event sourced by a ScopeProvider; getParent returns that source cast to NestedEvent.
 */
package unnamed;

import java.util.EventObject;

public abstract class NestedEvent extends EventObject {
  public NestedEvent(ScopeProvider source) {
    super(source);
  }

  public NestedEvent getParent() {
    return (NestedEvent) this.source;
  }
}
