/*
 * A mutable holder whose public fields group a validity flag, an InnerParser and a Component into
 * one value.
 */
package unnamed;

import java.awt.Component;

class ComponentSlot {

  public boolean valid;
  public InnerParser reader;
  public Component component;

  ComponentSlot(boolean valid, String[] tokens, InnerParser reader, Component component) {
    this.valid = valid;
    this.reader = reader;
    this.component = component;
  }
}
