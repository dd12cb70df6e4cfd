package unnamed;

import java.util.Comparator;

/** Orders the files of {@link FileBrowserPanel}: folders first, then by the chosen key and name. */
class SortComparator implements Comparator<FileListItem> {
	final FileBrowserPanel<?> panel;
	FileComparatorKind kind = FileComparatorKind.NAME;

	SortComparator(FileBrowserPanel<?> panel) {
		this.panel = panel;
	}

	void setKind(FileComparatorKind kind) {
		this.kind = kind;
	}

	@Override
	public int compare(FileListItem a, FileListItem b) {
		if (a.directory != b.directory)
			return a.directory ? -1 : 1;
		if (a.sortKey != null && b.sortKey != null) {
			int order = FileBrowserPanel.naturalCompare(a.sortKey, b.sortKey);
			if (order != 0)
				return order;
		}
		return FileBrowserPanel.naturalCompare(a.file.getName(), b.file.getName());
	}
}
