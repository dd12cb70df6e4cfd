package unnamed;

/** The report of an exception: a summary, the exception (with its stack trace where asked), the Java version and advice. */
class ErrorReport {
	final Throwable exception;
	final String javaVersion;
	final String summary;
	final String advice;
	final boolean withTrace;

	ErrorReport(Throwable exception, String javaVersion, String summary, String advice, boolean withTrace) {
		this.exception = exception;
		this.javaVersion = javaVersion;
		this.summary = summary;
		this.advice = advice;
		this.withTrace = withTrace;
	}

	String getText() {
		return summary + '\n' + (withTrace ? StackTraces.stackTraceOf(exception) : ExceptionFormatter.format(exception))
			+ '\n' + javaVersion + '\n' + advice;
	}
}
