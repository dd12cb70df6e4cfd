package unnamed;

/**
 * Where the print of a text panel goes: a PostScript file, a PostScript printer, an RTF file,
 * Java's printing, or the system's print dialog.
 */
enum Callback {
	PRINT_PS_FILE, PRINT_POSTSCRIPT, PRINT_RTF, PRINT_JAVA, PRINT_NATIVE
}
