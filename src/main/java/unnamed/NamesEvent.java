/*
 * Event with any source carrying a list of names, kept by reference, and a recursive flag.
 */
package unnamed;

import java.util.EventObject;
import java.util.List;

public class NamesEvent extends EventObject {
  private final List<String> names;
  private final boolean recursive;

  public NamesEvent(Object object, List<String> names, boolean recursive) {
    super(object);
    this.names = names;
    this.recursive = recursive;
  }

  public List<String> getNames() {
    return this.names;
  }

  public boolean getRecursive() {
    return this.recursive;
  }
}
