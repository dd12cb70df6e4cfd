package unnamed;

import java.util.Collection;

import solsavo.viewer.Util;

/** Comparison, suffix and counting rules for names and texts. */
public final class ComparisonUtil {
	private ComparisonUtil () { }

	/** Orders names ignoring case; names that differ only in case keep a fixed order. */
	public static int compareStrings (String a, String b) {
		int order = a.compareToIgnoreCase(b);
		return order != 0 ? order : a.compareTo(b);
	}

	/** Whether a name ends with a suffix, ignoring case (file suffixes). */
	public static boolean endsWithIgnoreCase (String s, String ending) {
		return s.regionMatches(true, s.length() - ending.length(), ending, 0, ending.length());
	}

	public static boolean startsWithIgnoreCase (String s, String start) {
		return s.regionMatches(true, 0, start, 0, start.length());
	}

	public static int countChar (String s, char c) {
		int count = 0;
		for (int i = s.indexOf(c); i >= 0; i = s.indexOf(c, i + 1))
			count++;
		return count;
	}

	/** The number of lines of the first length chars; LF, CR and CR/LF each end a line. */
	public static int countLines (char[] text, int length) {
		int lines = 1;
		for (int i = 0; i < length; i++) {
			if (text[i] == '\r' && i + 1 < length && text[i + 1] == '\n')
				i++;
			if (text[i] == '\n' || text[i] == '\r')
				lines++;
		}
		return lines;
	}

	/** Names the char at index (that a charset can't encode) with its unicode escape. */
	public static String describeChars (char[] chars, int count, int index) {
		int end = index + 1;
		if (Character.isHighSurrogate(chars[index]) && end < count && Character.isLowSurrogate(chars[end]))
			end++;
		StringBuilder sb = new StringBuilder(new String(chars, index, end - index)).append(' ');
		for (int i = index; i < end; i++)
			sb.append(HexDigits.toHexEscape(chars[i]));
		return sb.toString();
	}

	/** Escapes a text as in Java source: a char literal's content when singleQuoted, else a string's. */
	public static String escape (String s, boolean singleQuoted) {
		if (!singleQuoted)
			return Util.encodeString(s, false);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++)
			sb.append(Util.encodeChar(s.charAt(i)));
		return sb.toString();
	}

	/** The value of a hex digit, or -1. */
	public static byte hexDigitValue (char c) {
		if (c >= '0' && c <= '9')
			return (byte) (c - '0');
		if (c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F')
			return (byte) ((c | 0x20) - 'a' + 10);
		return -1;
	}

	public static String join (Collection<String> parts, String separator) {
		return String.join(separator, parts);
	}
}
