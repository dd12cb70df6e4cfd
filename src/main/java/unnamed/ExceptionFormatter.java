package unnamed;

/**
 * Describes an exception in one line for messages: the simple class name
 * and the message; a wrapper without a message of its own is described by its cause.
 */
public final class ExceptionFormatter {
	private ExceptionFormatter () { }

	public static String format (Throwable t) {
		String message = t.getMessage();
		Throwable cause = t.getCause();
		if (cause != null && (message == null || message.isEmpty() || message.equals(cause.toString())))
			return format(cause);
		String name = t.getClass().getSimpleName();
		if (message == null || message.isEmpty())
			return name;
		return name + ": " + message;
	}
}
