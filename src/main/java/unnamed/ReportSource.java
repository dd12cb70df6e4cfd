package unnamed;

import java.awt.Component;

/** What the program tells of itself in a report: title, header, version, details, the system report, and its error reports. */
interface ReportSource {
	String buildReport();

	String getVersionLabel();

	String getVersion();

	String getDetails();

	String getTitle();

	String getHeader();

	/** More text for the end of the report, or null. */
	String getExtra();

	ErrorReport wrapException(Throwable t);

	/** The component a report is shown over. */
	Component getParentComponent();
}
