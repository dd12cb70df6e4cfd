package unnamed;

/**
 * Reads a number written in a text.
 */
final class ValueParser {
	private ValueParser() {
	}

	/**
	 * Reads the decimal number that starts at the given index.
	 */
	static ParsedValue parseAt(final String text, final int start) {
		int end = start;
		while (end < text.length() && Character.isDigit(text.charAt(end)))
			end++;
		if (end == start)
			return new ParsedValue(0, -1);
		try {
			return new ParsedValue(Long.parseLong(text.substring(start, end)), end - 1);
		} catch (final NumberFormatException e) {
			return new ParsedValue(0, -1);
		}
	}
}
