/*
 * NestedEvent that carries a DebugContext from its ScopeProvider source; getDebugContext returns
 * it as given.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

public class DebugEvent extends NestedEvent {
  private final DebugContext context;

  public DebugEvent(ScopeProvider source, DebugContext context) {
    super(source);
    this.context = context;
  }

  public DebugContext getDebugContext() {
    return this.context;
  }
}
