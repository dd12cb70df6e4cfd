/*
 * Event with any source carrying two strings and open and closed flags, all set when it is built.
 * The constructor takes first, second, open and closed in that order, and nothing ties the two
 * flags together.
 */
package unnamed;

import java.util.EventObject;

public class TextPairEvent extends EventObject {
  private final String first;
  private final String second;
  private final boolean open;
  private final boolean closed;

  public TextPairEvent(Object object, String first, String second, boolean open, boolean closed) {
    super(object);
    this.first = first;
    this.second = second;
    this.open = open;
    this.closed = closed;
  }

  public boolean getClosed() {
    return this.closed;
  }

  public boolean getOpen() {
    return this.open;
  }

  public String getSecond() {
    return this.second;
  }

  public String getFirst() {
    return this.first;
  }
}
