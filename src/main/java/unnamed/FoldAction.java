package unnamed;

/** The choices of a FileToolPanel's third option box. */
public enum FoldAction {
	UNFOLD,
	STOP,
	SKIP
}
