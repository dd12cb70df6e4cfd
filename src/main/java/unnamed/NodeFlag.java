package unnamed;

/** How a file icon is drawn. */
public enum NodeFlag {
	/** Faded, for hidden files. */
	BLENDED
}
