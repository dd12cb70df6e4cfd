/*
 * Turns file-link matches in text into alerts. getPattern returns null while Dialogs reports file
 * links as disabled. Otherwise it returns the pattern compiled from the first entry of the static
 * string table and cached in AppContext.fileLinkPattern. onMatch takes the single capture group of
 * a match, shows an alert built from that text, the package version and further table entries, and
 * always returns null. The static initializer fills the table before either method runs.
 */
package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

class FileLinkMatcher implements TextStyle {
	final AppContext appContext;

	FileLinkMatcher(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public Pattern getPattern() {
		boolean linksEnabled;
		try {
			linksEnabled = Dialogs.getInstance().isFileLinksEnabled();
		} catch (PatternSyntaxException e) {
			throw unwrap(e);
		}
		Pattern pattern;
		if (!linksEnabled) {
			pattern = null;
		} else {
			// The pattern is compiled lazily and shared through AppContext; if compilation fails
			// the field stays null, null is returned, and compilation is tried again on the next
			// call.
			if (appContext.fileLinkPattern == null) {
				try {
					appContext.fileLinkPattern = Pattern.compile(strings[0]);
				} catch (PatternSyntaxException e) {
				}
			}
			pattern = appContext.fileLinkPattern;
		}
		return pattern;
	}

	@Override
	public String onMatch(final MatchResult matchResult) {
		String s = null;
		// Only a pattern with exactly one group yields link text; any other match gives null and
		// no alert.
		if (matchResult.groupCount() == 1) {
			s = matchResult.group(1);
		}
		try {
			if (s == null) {
				return null;
			}
		} catch (PatternSyntaxException e) {
			throw unwrap(e);
		}
		AppContext appContext = this.appContext;
		String versionString = Packagestuffs.getVersion();
		// The alert joins table entry 1, the matched text, entry 3, the version and entry 2, in
		// that order.
		MessageDialog.showAlert(appContext, strings[1] + s + strings[3] + versionString + strings[2]);
		return null;
	}

	/**
	 * Four-entry table filled once by the static initializer; indexes 0 to 3 are read above.
	 */
	private static final String[] strings;
	private static PatternSyntaxException unwrap(PatternSyntaxException e) {
		return e;
	}

	// Decodes the string table.
	static {
		// Reads the encoded text as chunks, each preceded by a char holding its length, decodes
		// each chunk with the current key and stores the results in order. The first source uses
		// key 86. When it runs out, the loop moves to a second source with key 105 (stage 0), and
		// when that source ends the array is published to strings.
		String[] decoded = new String[4]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '>';
		int offset = -1;
		outer: while (true) {
			int key = 86;
			offset++;
			String chunk = encoded.substring(Math.min(offset, length), Math.min(offset + chunkLength, length));
			int stage = -1;
			while (true) {
				String value = decode(key, toChars(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((offset += chunkLength) < length) {
							chunkLength = encoded.charAt(offset);
							break;
						}
						strings = decoded;
						break outer;

					default:
						decoded[count++] = value;
						if ((offset += chunkLength) < length) {
							chunkLength = encoded.charAt(offset);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = '(';
						offset = -1;
						break;
				}
				key = 105;
				offset++;
				chunk = encoded.substring(Math.min(offset, length), Math.min(offset + chunkLength, length));
				stage = 0;
			}
		}
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// A one-char chunk gets an extra XOR with 0x36 before the general decode.
		if (chars.length == 1) {
			chars[0] ^= 0x36;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask cycles with period 7 over the char position, so index 8 uses the same mask
			// as index 1; each char is XORed with key ^ mask.
			switch (index % 7) {
				case 0:
					mask = 58;
					break;

				case 1:
					mask = 52;
					break;

				case 2:
					mask = 97;
					break;

				case 3:
					mask = 87;
					break;

				case 4:
					mask = 74;
					break;

				case 5:
					mask = 37;
					break;

				default:
					mask = 54;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		// Interned, so equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
