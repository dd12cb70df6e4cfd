/*
 * Event from an ExpressionSource carrying a label with active and visible flags; the constructor
 * takes active before label.
 */
package unnamed;

import java.util.EventObject;

public class LabelEvent extends EventObject {
  private final String label;
  private final boolean active;
  private final boolean visible;

  public LabelEvent(ExpressionSource source, boolean active, String label, boolean visible) {
    super(source);
    this.active = active;
    this.label = label;
    this.visible = visible;
  }

  public String getLabel() {
    return this.label;
  }

  /**
   * This cast succeeds because the constructor accepts only an ExpressionSource as the source.
   */
  public ExpressionSource getOwner() {
    return (ExpressionSource) getSource();
  }

  public boolean getActive() {
    return this.active;
  }

  public boolean getVisible() {
    return this.visible;
  }
}
