/*
 * Holds two strings, read directly through package-private final fields.
 */
package unnamed;

/**
 * A pair of Strings.
 */
public class StringPair {
	final String first;
	final String second;

	/**
	 * The second string is null with this constructor.
	 */
	public StringPair (String first) {
		this(first, null);
	}

	public StringPair (String first, String second) {
		this.first = first;
		this.second = second;
	}
}
