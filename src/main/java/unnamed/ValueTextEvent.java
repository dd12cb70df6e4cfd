/*
 * TextEvent whose label becomes the text, with a separate string value attached.
 */
package unnamed;

public class ValueTextEvent extends TextEvent {
  private final String value;

  public ValueTextEvent(String label, String value) {
    super(label);
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }
}
