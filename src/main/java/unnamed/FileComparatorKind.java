package unnamed;

/** The order of the files in {@link FileBrowserPanel}. */
public enum FileComparatorKind {
	NAME, TYPE, EXTENSION
}
