package solsavo.tool;

/** The kinds of project folders a tool may ask for. */
public enum DirType {
	SRC, CLASSES, TMP, DOC, RES, TEST, BIN, HELP
}
