package unnamed;

/** Unicode escapes of characters and character search in char arrays. */
public final class HexDigits {
	private HexDigits () { }

	/** The Java unicode escape of a character: backslash, u and four hex digits. */
	public static String toHexEscape (char c) {
		StringBuilder sb = new StringBuilder(6).append('\\').append('u');
		for (int shift = 12; shift >= 0; shift -= 4)
			sb.append(Character.toUpperCase(Character.forDigit((c >> shift) & 15, 16)));
		return sb.toString();
	}

	/** The index of the first c in chars from the index from on, or -1. */
	public static int indexOf (char[] chars, int from, char c) {
		for (int i = from; i < chars.length; i++)
			if (chars[i] == c)
				return i;
		return -1;
	}
}
