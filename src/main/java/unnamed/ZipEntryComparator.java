/*
 * Orders zip entries by the dialog's sortMode, which is read on every call: by time, by size, or
 * by the last name segment. Ties, and any other mode, fall back to comparing absolute paths built
 * from the entry names.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;
import java.util.zip.ZipEntry;

class ZipEntryComparator implements Comparator<ZipEntry> {
	
	final ZipArchiveDialog dialog;
	
	ZipEntryComparator(ZipArchiveDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public int compare(ZipEntry entry1, ZipEntry entry2) {
		
		if (dialog.sortMode == SortMode.SORT_TIME) {
			
			long time1 = entry1.getTime();
			long time2 = entry2.getTime();
			
			if (time1 < time2) {
				return -1;
			} else if (time1 > time2) {
				return 1;
			}
			
		} else if (dialog.sortMode == SortMode.SORT_SIZE) {
			
			// ZipEntry reports -1 for an unknown size, so such entries sort before every entry
			// with a known size.
			long size1 = entry1.getSize();
			long size2 = entry2.getSize();
			
			if (size1 < size2) {
				return -1;
			} else if (size1 > size2) {
				return 1;
			}
			
		} else if (dialog.sortMode == SortMode.SORT_NAME) {
			
			File f1 = new File(entry1.getName());
			File f2 = new File(entry2.getName());
			
			int cmp = f1.getName().compareTo(f2.getName());
			if (cmp != 0) {
				return cmp;
			}
		}
		
		// Fall back to comparing the full paths
		
		File f1 = new File(entry1.getName());
		File f2 = new File(entry2.getName());
		
		return f1.getAbsolutePath().compareTo(f2.getAbsolutePath());
	}
}
