package unnamed;

/**
 * A row of a {@link FileListPanel}: a path the user added (removable, stored as the path) or a
 * standard location (stored as its reference, a tab and the location's number).
 */
class FileEntry3 implements StringLookup {
	String name;
	private final boolean removable;
	private final String reference;

	FileEntry3(String name, boolean removable, String reference) {
		this.name = name;
		this.removable = removable;
		this.reference = reference;
	}

	boolean isRemovable() {
		return removable;
	}

	/** The text of a column: the path, then the location reference. */
	@Override
	public String getString(int column) {
		return column == 0 ? name : reference == null ? "" : reference.trim();
	}

	/** The line the entry is kept as in the settings. */
	String toConfigString() {
		return reference != null ? reference : name;
	}

	@Override
	public String toString() {
		return name;
	}
}
