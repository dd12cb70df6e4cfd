/*
 * Event with any source carrying a single boolean, set when it is built and read through getValue.
 */
package unnamed;

import java.util.EventObject;

public class ValueChangeEvent extends EventObject {
  private final boolean value;

  public ValueChangeEvent(Object object, boolean valueChanged) {
    super(object);
    this.value = valueChanged;
  }

  public boolean getValue() {
    return this.value;
  }
}
