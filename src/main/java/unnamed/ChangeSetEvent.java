/*
 * Event from a ScopeProvider that describes a batch of changes: a ChangeMap keyed by Node2, the
 * changed InfoNode collection, a pivot node, a ChangeMode and a completeness flag. The map and
 * collection are stored by reference, so later changes the caller makes to them show through the
 * getters.
 */
package unnamed;

import java.util.Collection;

public class ChangeSetEvent extends SourceEvent {
  /**
   * These fields are transient, so keys and pivot are left out when the event is serialized and
   * read back as null; changes, mode and complete are kept.
   */
  private final transient ChangeMap<Node2> keys;
  private final Collection<? extends InfoNode> changes;
  private final transient Node2 pivot;
  private final ChangeMode mode;
  private final boolean complete;

  public ChangeSetEvent(ScopeProvider source, ChangeMap<Node2> keys, Collection<? extends InfoNode>
      changes, Node2 pivot, ChangeMode mode, boolean complete) {
    super(source);
    this.keys = keys;
    this.changes = changes;
    this.pivot = pivot;
    this.mode = mode;
    this.complete = complete;
  }

  public Collection<? extends InfoNode> getChanges() {
    return this.changes;
  }

  public ChangeMode getMode() {
    return this.mode;
  }

  public ChangeMap<Node2> getKeys() {
    return this.keys;
  }

  public Node2 getPivot() {
    return this.pivot;
  }

  public boolean isComplete() {
    return this.complete;
  }
}
