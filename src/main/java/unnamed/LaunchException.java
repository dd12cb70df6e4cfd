package unnamed;

/**
 * A command could not be started; the message says why.
 */
class LaunchException extends Exception {
	LaunchException(String message) {
		super(message);
	}
}
