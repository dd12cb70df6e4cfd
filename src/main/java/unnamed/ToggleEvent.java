/*
 * Event with any source carrying one boolean, passed in as valueChanged and returned by getValue.
 */
package unnamed;

import java.util.EventObject;

public class ToggleEvent extends EventObject {
  private final boolean value;

  public ToggleEvent(Object object, boolean valueChanged) {
    super(object);
    this.value = valueChanged;
  }

  public boolean getValue() {
    return this.value;
  }
}
