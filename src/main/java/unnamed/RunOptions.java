package unnamed;

/**
 * The user's settings for running programs, set in the Run menu: the run command with its
 * placeholders (see {@link RunOptions2}), the program's arguments and the JVM options.
 */
class RunOptions {
	static final String DEFAULT_COMMAND
		= "\"${java}\" ${vmoptions} -cp \"${classdir}${pathsep}${libs}\" ${class} ${args}";
	/** The command of a debug run; the debug agent's address is its first argument. */
	static final String DEBUG_COMMAND
		= "\"${java}\" -agentlib:jdwp=transport=dt_socket,server=y,suspend=y,address=${arg1} ${vmoptions}"
		+ " -cp \"${classdir}${pathsep}${libs}\" ${class} ${args}";

	String command = DEFAULT_COMMAND;
	String arguments = "";
	String vmOptions = "";

	/** The program's arguments. */
	String getValue() {
		return arguments;
	}
}
