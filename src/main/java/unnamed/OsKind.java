package unnamed;

/**
 * The operating system family the program runs on, as Platform tells it.
 */
public enum OsKind {
	WIN,
	MAC,
	LINUX,
	NOT_WIN_MAC_OR_LINUX
}
