/*
 * Event with any source carrying enabled and visible flags, both set once; EventObject rejects a
 * null source with IllegalArgumentException.
 */
package unnamed;

import java.util.EventObject;

public class FlagEvent extends EventObject {
  private final boolean enabled;
  private final boolean visible;

  public FlagEvent(Object object, boolean enabled, boolean visible) {
    super(object);
    this.enabled = enabled;
    this.visible = visible;
  }

  public boolean getEnabled() {
    return this.enabled;
  }

  public boolean getVisible() {
    return this.visible;
  }
}
