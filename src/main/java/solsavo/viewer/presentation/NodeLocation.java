package solsavo.viewer.presentation;

/**
 * Where a node sits in a view: its row (a bucket, or 0) and its place in the row.
 */
public class NodeLocation {

    final int row;
    final int position;

    NodeLocation(int row, int position) {
        this.row = row;
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NodeLocation && ((NodeLocation) o).row == row
                && ((NodeLocation) o).position == position;
    }

    @Override
    public int hashCode() {
        return row * 31 + position;
    }

    @Override
    public String toString() {
        return row + ":" + position;
    }
}
