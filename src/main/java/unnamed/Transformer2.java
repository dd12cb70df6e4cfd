package unnamed;

/** Makes a message fit a usage record (Log), which is one line: backslashes and line breaks escaped. */
final class Transformer2 {
	private Transformer2() {
	}

	static String transform(String message) {
		return message.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
	}
}
