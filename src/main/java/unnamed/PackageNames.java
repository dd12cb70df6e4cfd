package unnamed;

/**
 * Package naming conventions for solsavo.
 */
public final class PackageNames {

	private static String cachedName;

	private static final String[] MESSAGES;

	static {
		String[] strings = new String[7]; java.util.Arrays.fill(strings, "");
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0002';
		int pos = -1;
		outer:
		while (true) {
			int key = 34;
			pos++;
			String part = packed.substring(Math.min(pos, packedLength), Math.min(pos + partLength, packedLength));
			int stage = -1;
			while (true) {
				String decoded = decrypt(key, toXorChars(part));
				switch (stage) {
					case 0:
						strings[count++] = decoded;
						if ((pos += partLength) < packedLength) {
							partLength = packed.charAt(pos);
							break;
						}
						MESSAGES = strings;
						break outer;
					default:
						strings[count++] = decoded;
						if ((pos += partLength) < packedLength) {
							partLength = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						packedLength = "".length();
						partLength = '\u0002';
						pos = -1;
						break;
				}
				key = 53;
				pos++;
				part = packed.substring(Math.min(pos, packedLength), Math.min(pos + partLength, packedLength));
				stage = 0;
			}
		}
	}

	private PackageNames() {
		
	}
	
	public static String getPrimaryName() {
		return MESSAGES[4];
	}

	public static String getSecondaryName() {
		return MESSAGES[6];
	}

	/**
	 * Returns the secondary name with its trailing version suffix removed or adjusted,
	 * when the name matches the version pattern.  The result is cached.
	 */
	public static String getBaseName() {
		if (cachedName != null) {
			return cachedName;
		}

		cachedName = getSecondaryName();

		if (cachedName.matches(MESSAGES[1])) {

			// cut at the last underscore
			cachedName = cachedName.substring(0, cachedName.lastIndexOf('_'));

			if (cachedName.endsWith(MESSAGES[5]) || cachedName.endsWith(MESSAGES[2])) {
				cachedName = cachedName.substring(0, cachedName.length() - 1);

			} else if (cachedName.endsWith(MESSAGES[0]) || cachedName.endsWith(MESSAGES[3])) {

				if (cachedName.length() < 3) {
					return cachedName;
				}

				// drop the last two characters
				cachedName = cachedName.substring(0, cachedName.length() - 2);

				// skip trailing zeros; a nonzero digit found replaces the final character, decremented
				for (int i = cachedName.length() - 1 ; i >= 0 ; i--) {
					char digit = cachedName.charAt(i);

					if (digit == '0') {
						continue;
	
					} else if ((digit >= '1') && (digit <= '9')) {
						digit--;
						cachedName = cachedName.substring(0, cachedName.length() - 1) + digit;
					}

					break;
				}
			}
		}

		return cachedName;
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x75;
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 78;
					break;
				case 1:
					mask = 116;
					break;
				case 2:
					mask = 95;
					break;
				case 3:
					mask = 37;
					break;
				case 4:
					mask = 108;
					break;
				case 5:
					mask = 36;
					break;
				default:
					mask = 117;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
