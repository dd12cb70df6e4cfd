package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Encodes texts and lists of texts into one line for stored settings: a
 * backslash escapes itself, the separator ',' and control chars; a list is
 * its encoded items joined by ','.
 */
public final class StringUtils {
	private static final char SEPARATOR = ',';

	private StringUtils () { }

	public static String encode (CharSequence s) {
		return encode(s, false);
	}

	/** With ascii, chars past ASCII are escaped as unicode escapes too. */
	public static String encode (CharSequence s, boolean ascii) {
		StringBuilder sb = new StringBuilder(s.length() + 8);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\':
			case SEPARATOR:
				sb.append('\\').append(c);
				break;
			case '\n':
				sb.append('\\').append('n');
				break;
			case '\r':
				sb.append('\\').append('r');
				break;
			case '\t':
				sb.append('\\').append('t');
				break;
			default:
				if (c < ' ' || c == 127 || ascii && c > 127)
					sb.append(HexDigits.toHexEscape(c));
				else
					sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Decodes the encoded text between from and to. */
	public static String decode (String s, int from, int to) {
		StringBuilder sb = new StringBuilder(to - from);
		for (int i = from; i < to; i++) {
			char c = s.charAt(i);
			if (c != '\\' || i + 1 >= to) {
				sb.append(c);
				continue;
			}
			c = s.charAt(++i);
			switch (c) {
			case 'n':
				sb.append('\n');
				break;
			case 'r':
				sb.append('\r');
				break;
			case 't':
				sb.append('\t');
				break;
			case 'u':
				if (i + 4 < to) {
					sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
					i += 4;
					break;
				}
				// fall through
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String encodeArray (String[] items) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0)
				sb.append(SEPARATOR);
			sb.append(encode(items[i]));
		}
		return sb.toString();
	}

	/** Splits the text between from and to at unescaped separators and decodes each item. */
	public static String[] decodeArray (String s, int from, int to) {
		List<String> items = new ArrayList<>();
		int start = from;
		for (int i = from; i < to; i++) {
			char c = s.charAt(i);
			if (c == '\\')
				i++;
			else if (c == SEPARATOR) {
				items.add(decode(s, start, i));
				start = i + 1;
			}
		}
		items.add(decode(s, start, to));
		return items.toArray(new String[0]);
	}
}
