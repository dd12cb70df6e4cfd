/*
 * One link in a chain of PathCallback filters. onSelected records whether any non-ignored line
 * matches the regex and then always forwards the line to the next callback. onSelectedWith only
 * forwards.
 */
package unnamed;

class PatternFilter implements PathCallback {
	String pattern;
	boolean matched;
	PathCallback next;

	@Override
	public void onSelected(final String s) {
		// Once matched is true, later lines are not tested again.
		if (!this.matched && this.pattern != null && !AppInfo.isIgnoredLine(s)) {
			try {
				if (s.matches(this.pattern)) {
					this.matched = true;
				}
			} catch (StackOverflowError soe) {
				// Long input can overflow the regex engine; retry on a prefix.
				try {
					// Input of 99 chars or fewer is not retried; a second overflow leaves matched
					// unchanged.
					if (s.length() > 99 && s.substring(0, 99).matches(this.pattern)) {
						this.matched = true;
					}
				} catch (StackOverflowError soe1) {
				}
			}
		}
		if (this.next != null) {
			this.next.onSelected(s);
		}
	}

	@Override
	public void onSelectedWith(final String s, final LogLevel level) {
		if (this.next != null) {
			this.next.onSelectedWith(s, level);
		}
	}
}
