/*
 * Event from a ScopeProvider carrying checked and locked flags and a name; the constructor takes
 * them in the order checked, locked, name.
 */
package unnamed;

public class StateEvent extends SourceEvent {
  private final boolean checked;
  private final boolean locked;
  private final String name;

  public StateEvent(ScopeProvider source, boolean checked, boolean locked, String name) {
    super(source);
    this.checked = checked;
    this.locked = locked;
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

  public boolean getLocked() {
    return this.locked;
  }

  public boolean getChecked() {
    return this.checked;
  }
}
