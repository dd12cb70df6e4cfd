/*
 * Immutable pairing of an integer index and a string label. Both are set once in the constructor
 * and read through getters.
 */
package unnamed;

public class IndexedLabel {

    private final int index;
    private final String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }
}
