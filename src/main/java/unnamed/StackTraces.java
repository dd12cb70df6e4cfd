package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

/** The full printed stack trace of an exception as text. */
public final class StackTraces {
	private StackTraces () { }

	public static String stackTraceOf (Throwable t) {
		StringWriter out = new StringWriter();
		t.printStackTrace(new PrintWriter(out));
		return out.toString();
	}
}
