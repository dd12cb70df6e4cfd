package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;

/**
 * A style of a text panel's output: the text its pattern matches is marked, and a click on a
 * match is handled by the style.
 */
interface TextStyle {
	/** The pattern of the text marked, or null while the style is off. */
	Pattern getPattern();

	/** Handles a click on a match; returns the text to show for it, or null. */
	String onMatch(MatchResult match);
}
