package unnamed;

import java.util.EventObject;

/**
 * Event from a ScopeProvider carrying one visible flag; unlike SourceEvent, it offers no typed
 * getter for its source.
 */
public class SourceFlagEvent extends EventObject {
  private final boolean visible;

  public SourceFlagEvent(ScopeProvider source, boolean visible) {
    super(source);
    this.visible = visible;
  }

  public boolean getVisible() {
    return this.visible;
  }
}
