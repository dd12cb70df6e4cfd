/*
 * A table model holding a list of StringLookup rows: each cell returns its row's whole entry, and
 * the column count and header texts are fixed when it is made. Each change to the list is followed
 * by the matching table event, so that views update just the rows concerned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** The rows of a TooltipTable: each row gives the text of each column. */
public class ItemTableModel extends AbstractTableModel {
    private final int columns;
    private final String[] tips;
    private final List<StringLookup> entries = new ArrayList<>();

    public ItemTableModel(int columns, String[] tips) {
        this.columns = columns;
        this.tips = tips;
    }

    @Override
    public int getRowCount() {
        return entries.size();
    }

    @Override
    public int getColumnCount() {
        return columns;
    }

    @Override
    public String getColumnName(int column) {
        // Columns past the end of tips, or every column when tips is null, get an empty header.
        return tips == null || column >= tips.length ? "" : tips[column];
    }

    /** Every column shows its text of the row (StringLookup.getString of the column). */
    @Override
    public Class<?> getColumnClass(int column) {
        return StringLookup.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // The column is ignored: each cell of a row holds the same entry.
        return entries.get(row);
    }

    public StringLookup getEntry(int row) {
        return entries.get(row);
    }

    public List<StringLookup> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public Object[] toArray() {
        return entries.toArray();
    }

    public boolean containsEntry(StringLookup entry) {
        return entries.contains(entry);
    }

    public void addEntry(StringLookup entry) {
        entries.add(entry);
        // The new row is last, so its index is size - 1 after the add, e.g. 3 for a fourth entry.
        fireTableRowsInserted(entries.size() - 1, entries.size() - 1);
    }

    public void setEntry(StringLookup entry, int row) {
        entries.set(row, entry);
        fireTableRowsUpdated(row, row);
    }

    public void removeEntry(int row) {
        entries.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public void clear() {
        entries.clear();
        // A full data-change event, since every row is gone.
        fireTableDataChanged();
    }
}
