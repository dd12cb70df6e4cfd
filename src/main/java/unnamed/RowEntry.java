/*
 * Holds one parsed spec of an EntryListDialog, with its text and kind as the two lookup columns
 * and an enabled flag. Entries sort by text but are equal only by spec.
 */
package unnamed;

import java.util.Objects;

/** A method or class spec of an EntryListDialog: the spec, its checked text and its kind; enabled or not. */
class RowEntry implements StringLookup, Comparable<RowEntry> {
    final String spec;
    final String text;
    final String kind;
    boolean enabled = true;

    RowEntry(String spec) throws SpecException {
        // A spec that splitSpec rejects throws SpecException before any field is set, so no entry
        // exists for it.
        String[] parts = EntryListDialog.splitSpec(spec);
        this.spec = spec;
        this.text = parts[0];
        this.kind = parts[1];
    }

    RowEntry(RowEntry other) {
        this.spec = other.spec;
        this.text = other.text;
        this.kind = other.kind;
        this.enabled = other.enabled;
    }

    @Override
    public String getString(int index) {
        // Index 0 gives the text; any other index gives the kind.
        return index == 0 ? text : kind;
    }

    @Override
    public int compareTo(RowEntry other) {
        // Ordering uses text while equality uses spec, so two unequal entries can compare as 0.
        return ComparisonUtil.compareStrings(text, other.text);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RowEntry && spec.equals(((RowEntry) o).spec);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(spec);
    }

    @Override
    public String toString() {
        return text;
    }
}
