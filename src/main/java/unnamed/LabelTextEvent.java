/*
 * TextEvent that pairs its text with a separate label string.
 */
package unnamed;

public class LabelTextEvent extends TextEvent {
  private final String label;

  public LabelTextEvent(String label, String text) {
    super(text);
    this.label = label;
  }

  public String getLabel() {
    return this.label;
  }
}
