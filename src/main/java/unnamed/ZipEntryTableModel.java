package unnamed;

import java.awt.Component;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.table.AbstractTableModel;

/** The entries of the archive shown in {@link ZipArchiveDialog}: name, size, packed size and time. */
class ZipEntryTableModel extends AbstractTableModel {
	private static final String[] columns = { "Name", "Size", "Packed", "Modified" };
	final ZipArchiveDialog dialog;
	private final ZipEntryComparator comparator;
	private ZipEntry[] original = new ZipEntry[0];
	private ZipEntry[] entries = original;

	ZipEntryTableModel(ZipArchiveDialog dialog, ZipEntryComparator comparator) {
		this.dialog = dialog;
		this.comparator = comparator;
	}

	ZipEntry[] getEntries() {
		return entries;
	}

	/** Orders the entries by the dialog's sort mode; the archive's own order for SORT_ORIGINAL. */
	void sortEntries() {
		entries = original.clone();
		if (dialog.sortMode != SortMode.SORT_ORIGINAL)
			Arrays.sort(entries, comparator);
	}

	/** Reads the entries of an archive (none for null); false with a warning if the names can't be read. */
	boolean load(ZipFile zipFile, Component parent, Charset charset) {
		List<ZipEntry> list = new ArrayList<>();
		boolean ok = zipFile != null;
		if (ok)
			try {
				list.addAll(java.util.Collections.list(zipFile.entries()));
			}
			catch (IllegalArgumentException e) {
				String message = ZipArchiveDialog.buildCharsetErrorMessage(e, charset);
				if (message == null)
					throw e;
				MessageDialog.showWarning(parent, message);
				list.clear();
				ok = false;
			}
		original = list.toArray(new ZipEntry[0]);
		sortEntries();
		fireTableDataChanged();
		return ok;
	}

	@Override
	public int getRowCount() {
		return entries.length;
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		ZipEntry entry = entries[row];
		switch (column) {
			case 0:
				return entry.getName();
			case 1:
				return entry.getSize() < 0 ? "" : ZipArchiveDialog.numberFormat.format(entry.getSize());
			case 2:
				return entry.getCompressedSize() < 0 ? "" : ZipArchiveDialog.numberFormat.format(entry.getCompressedSize());
			default:
				return entry.getTime() < 0 ? "" : ZipArchiveDialog.dateFormat.format(new Date(entry.getTime()));
		}
	}
}
