package unnamed;

/**
 * What a message dialog shows besides its message and buttons.
 */
public enum DialogOption {
	WANTS_INPUT,
	ADD_DONT_SHOW_AGAIN_CHECK
}
