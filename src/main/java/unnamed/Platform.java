/*
 * Classifies the operating system once, in a static initializer, into an OsKind and boolean flags
 * that the static getters return unchanged. The initializer rebuilds its comparison strings by
 * XOR. It then reads a system property and matches it to choose MAC, WIN, LINUX or the fallback
 * kind. windowsFamily, bit64 and the javaAtLeast flags are set only in the WIN branch, from
 * further properties; on other kinds they stay false.
 */
package unnamed;

/** Primarily intended to abstract checking for OSX vs Linux vs Windows. */
public final class Platform {
	private Platform () { }

	public static OsKind getPlatform () { return platform; }
	public static boolean is64Bit () { return bit64; }
	public static boolean isUnknownPlatform () { return unknownPlatform; }
	public static boolean isLinux () { return platform == OsKind.LINUX; }
	public static boolean isMac () { return platform == OsKind.MAC; }

	/**
	 * Unlike isUnix, this excludes MAC.
	 */
	public static boolean isUnixLike () {
		return platform == OsKind.LINUX || platform == OsKind.NOT_WIN_MAC_OR_LINUX;
	}

	public static boolean isWindowsFamily () {
		return windowsFamily;
	}

	public static boolean isHeadless () {
		return headless;
	}

	public static boolean isUnix () {
		return platform == OsKind.MAC || platform == OsKind.LINUX || platform == OsKind.NOT_WIN_MAC_OR_LINUX;
	}

	public static boolean isJavaAtLeast6 () {
		return javaAtLeast6;
	}

	public static boolean isWindows () {
		return platform == OsKind.WIN;
	}

	public static boolean isJavaAtLeast8 () {
		return javaAtLeast8;
	}

	public static boolean isJavaAtLeast51 () {
		return javaAtLeast51;
	}

	public static boolean isMacPlatform () {
		return isMac();
	}

	private static OsKind platform;
	private static boolean unknownPlatform;
	private static boolean windowsFamily;
	private static boolean bit64;
	private static boolean javaAtLeast51;
	private static boolean javaAtLeast6;
	private static boolean javaAtLeast8;
	private static final boolean headless;

	static {
		// The strings are packed in two blocks of length-prefixed parts, each block decoded with its own key.
		String[] strings = new String[14]; java.util.Arrays.fill(strings, "");
		int index = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 7;
		int pos = -1;
		// Each pass takes partLength chars after pos and reads the next length from the char that
		// follows, e.g. the first part spans 0 to 6, char 7 holds the next length, and that part
		// starts at 8.
		while (true) {
			String part = packed.substring(Math.min(++pos, packedLength), Math.min(pos + partLength, packedLength));
			// index continues across both loops, so the second block's strings follow the first
			// block's.
			strings[index++] = decodeString(91, toXorChars(part));
			if ((pos += partLength) >= packedLength) break;
			partLength = packed.charAt(pos);
		}
		packed = "";
		packedLength = packed.length();
		// The second block uses key 15 and an initial part length of 2.
		partLength = 2;
		pos = -1;
		while (true) {
			String part = packed.substring(Math.min(++pos, packedLength), Math.min(pos + partLength, packedLength));
			strings[index++] = decodeString(15, toXorChars(part));
			if ((pos += partLength) >= packedLength) break;
			partLength = packed.charAt(pos);
		}

		String osName = System.getProperties().getProperty(strings[0], "");
		try {
			if (osName.startsWith(strings[8])) {
				platform = OsKind.MAC;
			} else if (osName.startsWith(strings[3])) {
				platform = OsKind.WIN;
				// These three suffixes set unknownPlatform and skip the version and bitness
				// checks.
				if (osName.endsWith(strings[5]) || osName.endsWith(strings[9]) || osName.endsWith(strings[12])) {
					unknownPlatform = true;
				} else {
					windowsFamily = true;
					double ver = 0.0;
					boolean isNumber = true;
					String oss = System.getProperty(strings[7]);
					try {
						// A numeric value sets the flags by thresholds, e.g. 6.1 sets
						// javaAtLeast51 and javaAtLeast6 but not javaAtLeast8; otherwise the first
						// property's suffix decides.
						ver = Double.parseDouble(oss);
					} catch (NumberFormatException e) {
						isNumber = false;
					}
					if (isNumber) {
						javaAtLeast51 = ver >= 5.1;
						javaAtLeast6  = ver >= 6.0;
						javaAtLeast8  = ver >= 8.0;
					} else if (osName.endsWith(strings[6])) {
						javaAtLeast51 = true;
					} else if (osName.endsWith(strings[13]) || osName.endsWith("")) {
						javaAtLeast51 = true;
						javaAtLeast6  = true;
					} else if (osName.endsWith("")) {
						javaAtLeast51 = true;
						javaAtLeast6  = true;
						javaAtLeast8  = true;
					}
					oss = System.getProperty(strings[10]);
					// bit64 is true when this property equals either of two strings.
					bit64 = oss.equals(strings[1]) || oss.equals(strings[2]);
				}
			} else if (osName.equals(strings[4])) {
				platform = OsKind.LINUX;
			} else {
				platform = OsKind.NOT_WIN_MAC_OR_LINUX;
			}
			// Set for every kind by an exact match on the first property.
			headless = osName.equals(strings[11]);
		} catch (NumberFormatException e) {
			// unwrap returns its argument, so this rethrows the caught exception itself.
			throw unwrap(e);
		}
	}

	private static NumberFormatException unwrap (NumberFormatException e) {
		return e;
	}

	/**
	 * A one-char value is XORed with '_' before decodeString; longer values pass through as a
	 * copied array.
	 */
	private static char[] toXorChars (String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) chars[0] ^= '_';
		return chars;
	}

	private static String decodeString (int k, char[] t) {

		// XORs each char in place with k combined with a seven-entry key selected by i % 7.
		for (int i = 0, l = t.length; l > i; i++)
			t[i] ^= (k ^ (i % 7 == 0 ? 120 : i % 7 == 1 ? 115 : i % 7 == 2 ? 52 : i % 7 == 3 ? 89 : i % 7 == 4 ? 47 : i % 7 == 5 ? 35 : 95));

		return new String(t).intern();
	}

}
