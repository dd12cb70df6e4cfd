/*
 * Event whose source is the JButton that fired it, carrying one double value set when the event is
 * built.
 */
package unnamed;

import java.util.EventObject;

import javax.swing.JButton;

public class ButtonValueEvent extends EventObject {
  private final double value;

  public ButtonValueEvent(JButton button, double value) {
    super(button);
    this.value = value;
  }

  public double getValue() {
    return this.value;
  }
}
