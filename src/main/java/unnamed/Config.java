package unnamed;

/** The program's start settings, read from its command line. */
class Config {

	/** The file the command line names for the program to open at start, or null. */
	static String getStartupArgument() {
		return ArgParser.getInput();
	}
}
