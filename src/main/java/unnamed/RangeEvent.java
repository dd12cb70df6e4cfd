/*
 * TextEvent carrying row, column and length values plus a force flag, all set when it is built.
 * The label becomes the event's text and source, and the numbers are not range-checked.
 */
package unnamed;

public class RangeEvent extends TextEvent {
  private final int row;
  private final int column;
  private final int length;
  private final boolean force;

  public RangeEvent(String label, int row, int column, int length, boolean force) {
    super(label);
    this.row = row;
    this.column = column;
    this.length = length;
    this.force = force;
  }

  public int getRow() {
    return this.row;
  }

  public int getColumn() {
    return this.column;
  }

  public int getLength() {
    return this.length;
  }

  public boolean isForce() {
    return this.force;
  }
}
