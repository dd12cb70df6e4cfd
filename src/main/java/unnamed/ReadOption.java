package unnamed;

/** Options of {@link FileUtils#readTextFull}. */
public enum ReadOption {
	/** Count the lines of the text read. */
	NEWLINES
}
