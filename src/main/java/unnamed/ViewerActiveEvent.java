/*
 * Event sourced by a ViewerEntry that carries an active flag set when it is built.
 */
package unnamed;

import java.util.EventObject;

public class ViewerActiveEvent extends EventObject {
  private final boolean active;

  public ViewerActiveEvent(ViewerEntry viewerEntry, boolean active) {
    super(viewerEntry);
    this.active = active;
  }

  public boolean getActive() {
    return this.active;
  }
}
