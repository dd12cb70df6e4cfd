package unnamed;

/** Options of the text writing methods of {@link FileUtils}. */
public enum WriteOption {
	/** Write a byte order mark first. */
	BOM,
	/** The user saved the file. */
	USER_SAVE,
	/** Read the file back and compare it with the text written. */
	CHECK,
	/** Report where the file read back differs. */
	DETAIL_CHECK
}
