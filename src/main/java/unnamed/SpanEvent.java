/*
 * TextEvent carrying start and end positions and a Range, all stored as given; nothing checks that
 * start is at most end.
 */
package unnamed;

public class SpanEvent extends TextEvent {
  private final int start;
  private final int end;
  private final Range range;

  public SpanEvent(String text, int start, int end, Range range) {
    super(text);
    this.start = start;
    this.end = end;
    this.range = range;
  }

  public int getStart() {
    return this.start;
  }

  public int getEnd() {
    return this.end;
  }

  public Range getRange() {
    return this.range;
  }
}
