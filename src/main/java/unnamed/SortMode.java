package unnamed;

/** The order of the entries in {@link ZipArchiveDialog}. */
public enum SortMode {
	SORT_ORIGINAL, SORT_NAME, SORT_SIZE, SORT_TIME
}
