package unnamed;

/**
 * Describes an exception in one line for messages: the simple class name
 * and the message; an exception without a message is described by its cause.
 */
public final class ExceptionFormatter {
	private ExceptionFormatter () { }

	public static String format (Throwable t) {
		String message = t.getMessage();
		if ((message == null || message.isEmpty()) && t.getCause() != null)
			return format(t.getCause());
		String name = t.getClass().getSimpleName();
		if (message == null || message.isEmpty())
			return name;
		return name + ": " + message;
	}
}
