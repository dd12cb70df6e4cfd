package unnamed;

/**
 * Clean-ups of a console's text: control characters to spaces (CSD_TO_SPACE) or dropped
 * (STRIP_CSD), leading (STRIP_INDENT) or trailing (STRIP_FIXED) blanks dropped, colours
 * dropped (BLACK_TEXT).
 */
enum FormatFlag {
	CSD_TO_SPACE, STRIP_CSD, STRIP_INDENT, STRIP_FIXED, BLACK_TEXT
}
