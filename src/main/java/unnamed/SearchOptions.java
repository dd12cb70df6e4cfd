/*
 * Collects counts and labels for each message level plus a time range; hasProblems also counts
 * info messages, while hasIssues does not.
 */
package unnamed;

class SearchOptions {

	int pendingCount;
	String pendingLabel;
	int warningCount;
	String warningLabel;
	int infoCount;
	String infoLabel;
	int hintCount;
	String hintLabel;
	long startTime;
	long endTime;

	final boolean hasProblems() {
		return this.isTimeRangeInvalid() || this.pendingCount > 0 || this.warningCount > 0 || this.infoCount > 0;
	}

	final boolean hasIssues() {
		return this.isTimeRangeInvalid() || this.pendingCount > 0 || this.warningCount > 0;
	}

	private boolean isTimeRangeInvalid() {
		// Zero means unset: a start of 100 with an end of 50 is invalid, but an end of 0 is not.
		return this.startTime != 0L && this.endTime != 0L && this.endTime < this.startTime;
	}
}
