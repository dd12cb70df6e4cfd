package unnamed;

/** Quotes an argument of a command line so that it stays one argument. */
final class CommandQuoter {
	private CommandQuoter() {
	}

	/** The argument in double quotes where it holds a space or tab (always, if asked), inner quotes escaped. */
	static String quote(String argument, boolean always) {
		if (!always && argument.indexOf(' ') < 0 && argument.indexOf('\t') < 0)
			return argument;
		return '"' + argument.replace("\"", "\\\"") + '"';
	}
}
