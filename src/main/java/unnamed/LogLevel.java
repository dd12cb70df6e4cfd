package unnamed;

/**
 * The kind of a piece of console text handed to a log: program output, an error, or a result.
 */
enum LogLevel {
	OUTPUT, ERROR, RESULT
}
