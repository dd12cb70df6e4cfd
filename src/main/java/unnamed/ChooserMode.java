package unnamed;

/** What a file chooser is for: a save chooser is a save dialog, the others are open dialogs. */
public enum ChooserMode {
	ADD, CHOOSE, CHOOSE_EXT, OPEN, SAVE, SEARCH, TEST_SI
}
