/*
 * Event from a ScopeProvider that carries a single active flag, set when it is built.
 */
package unnamed;

public class ActivatedEvent extends SourceEvent {
  private final boolean active;

  public ActivatedEvent(ScopeProvider source, boolean active) {
    super(source);
    this.active = active;
  }

  public boolean getActive() {
    return this.active;
  }
}
