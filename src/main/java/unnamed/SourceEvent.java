/*
 * Abstract event whose source must be a ScopeProvider, which getTarget returns typed.
 */
package unnamed;

import java.util.EventObject;

public abstract class SourceEvent extends EventObject {
  public SourceEvent(ScopeProvider source) {
    super(source);
  }

  public ScopeProvider getTarget() {
    return (ScopeProvider) this.source;
  }
}
