package unnamed;

/** How a file is opened in an editor window. */
public enum EditFlags {
	/** open as plain text */
	TEXT_MODE,
	/** flash the window if it is already open */
	FLASH_IF_UP
}
