package unnamed;

/**
 * Answer to the question whether to save changes.
 */
public enum SaveChoice {
	SAVE,
	DISCARD,
	CANCEL
}
