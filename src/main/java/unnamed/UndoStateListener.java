package unnamed;

/** Hears when what can be undone or redone in a text changes. */
interface UndoStateListener {
	void undoStateChanged(OutputPane state);
}
