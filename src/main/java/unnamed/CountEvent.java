/*
 * TextEvent that adds a count and a done flag; its text is also the event source.
 */
package unnamed;

public class CountEvent extends TextEvent {
  private final int count;
  private final boolean done;

  public CountEvent(String text, int count, boolean done) {
    super(text);
    this.count = count;
    this.done = done;
  }

  public boolean isDone() {
    return this.done;
  }

  public int getCount() {
    return this.count;
  }
}
