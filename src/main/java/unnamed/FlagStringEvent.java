/*
 * Event from a ScopeProvider carrying an enabled flag and a text string, both set when the event
 * is built.
 */
package unnamed;

public class FlagStringEvent extends SourceEvent {
  private final boolean enabled;
  private final String text;

  public FlagStringEvent(ScopeProvider source, boolean enabled, String text) {
    super(source);
    this.enabled = enabled;
    this.text = text;
  }

  public boolean getEnabled() {
    return this.enabled;
  }

  public String getText() {
    return this.text;
  }
}
