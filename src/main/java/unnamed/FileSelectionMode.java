package unnamed;

/** What the entries of a {@link Configuration} name: folders or addresses. */
public enum FileSelectionMode {
	DIRECTORY, URI
}
