package unnamed;

import java.util.StringJoiner;

/** Makes and shows the program's reports: of the system, and of the exceptions nothing caught. */
final class ErrorReports {
	private ErrorReports() {
	}

	static ErrorReport create(Throwable t, int javaMajor, int javaMinor, int javaIncrement, String summary, String advice,
			boolean withTrace) {
		return new ErrorReport(t, javaMajor + "." + javaMinor + "." + javaIncrement, summary, advice, withTrace);
	}

	/** The report: header, version label, version, details, the system report and the extra text, a part a line (none where null). */
	static String describe(ReportSource source) {
		StringJoiner text = new StringJoiner("\n");
		for (String part : new String[] { source.getHeader(), source.getVersionLabel(), source.getVersion(),
				source.getDetails(), source.buildReport(), source.getExtra() })
			if (part != null)
				text.add(part);
		return text.toString();
	}

	/** Shows the report, after the error's where there is one, in a text window over the source's component. */
	static void show(ReportSource source, ErrorReport error) {
		String text = describe(source);
		if (error != null)
			text = error.getText() + '\n' + text;
		TextViewerDialog.create(source.getParentComponent(), text, source.getTitle()).setVisible(true);
	}

	/** Shows a report of each exception no code of the program catches. */
	static void install(ReportSource source) {
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			e.printStackTrace();
			javax.swing.SwingUtilities.invokeLater(() -> show(source, source.wrapException(e)));
		});
	}
}
