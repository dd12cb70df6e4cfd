package unnamed;

/** The choices {@link CharsetFileChooser} offers beside the file list. */
public enum ChooserOption {
	BIN_TEXT_CHOICE, CHARSET_CHOICE, LANGUAGE_CHOICE, NO_LANGUAGE_FILTERS, WIDE_FILTERS
}
