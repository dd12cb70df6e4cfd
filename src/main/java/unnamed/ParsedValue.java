package unnamed;

/**
 * A number read from a text by ValueParser.
 */
final class ParsedValue {
	private final long value;
	private final int end;

	ParsedValue(final long value, final int end) {
		this.value = value;
		this.end = end;
	}

	/** whether no number stood at the place read */
	boolean isInvalid() {
		return end < 0;
	}

	/** index of the number's last character */
	int getEnd() {
		return end;
	}

	int getCount() {
		return (int) value;
	}

	long getLong() {
		return value;
	}
}
