package unnamed;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

/** A file shown in the list of {@link FileBrowserPanel}, with the key it is sorted by. */
class FileListItem {
	final FileBrowserPanel<?> panel;
	final File file;
	final boolean directory;
	String sortKey;

	FileListItem(FileBrowserPanel<?> panel, File file) {
		this.panel = panel;
		this.file = file;
		this.directory = file.isDirectory();
	}

	/** Works out the key of the given order once before sorting. */
	void prepareSortKey(FileComparatorKind kind) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		switch (kind) {
			case TYPE -> {
				String type = FileSystemView.getFileSystemView().getSystemTypeDescription(file);
				sortKey = type == null ? "" : type;
			}
			case EXTENSION -> sortKey = dot > 0 ? name.substring(dot + 1) : "";
			default -> sortKey = "";
		}
	}

	void clearSortKey() {
		sortKey = null;
	}

	@Override
	public String toString() {
		return panel.model.getDisplayName(file);
	}
}
