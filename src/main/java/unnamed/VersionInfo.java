package unnamed;

import java.util.StringTokenizer;

/**
 * Version information that can be compared to other versions.
 */
public class VersionInfo {

	private final String text;
	private final int major;
	private final int minor;
	private final int patch;
	private final int revision;

	private final ReleaseType releaseType;
	private final int prereleaseNumber;
	private final int prereleaseRevision;

	private static final String[] MESSAGES;

	static {
		String[] strings = new String[16]; java.util.Arrays.fill(strings, "");
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char partLength = '\u0002';
		int pos = -1;
		outer:
		while (true) {
			int key = 127;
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
						partLength = '\u0003';
						pos = -1;
						break;
				}
				key = 101;
				pos++;
				part = packed.substring(Math.min(pos, packedLength), Math.min(pos + partLength, packedLength));
				stage = 0;
			}
		}
	}

	/**
	 * Builds a single item. This constructor parses the input version string and fills in all the
	 * different version related fields.
	 *
	 * @param text the string form of the version that was parsed to create this object
	 * @throws VersionFormatException if the format of the supplied string is unrecognized
	 */
	public VersionInfo(String text) throws VersionFormatException {
		this.text = text;
		StringTokenizer tokenizer = new StringTokenizer(this.text, MESSAGES[14]);
		int tokenCount = tokenizer.countTokens();

		if (tokenCount < 3) {
			throw new VersionFormatException(MESSAGES[8] + tokenCount + "");
		}

		try {
			major = Integer.parseInt(tokenizer.nextToken());
		} catch (NumberFormatException ex) {
			throw new VersionFormatException(MESSAGES[3]);
		}

		try {
			minor = Integer.parseInt(tokenizer.nextToken());
		} catch (NumberFormatException ex) {
			throw new VersionFormatException(MESSAGES[10]);
		}

		try {
			patch = Integer.parseInt(tokenizer.nextToken());
		} catch (NumberFormatException ex) {
			throw new VersionFormatException(MESSAGES[5]);
		}

		if (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			int intToken;
			String stringToken;
			try {
				intToken = Integer.parseInt(token);
				if (tokenizer.hasMoreTokens()) {
					stringToken = tokenizer.nextToken();
				} else {
					stringToken = MESSAGES[7];
				}
			} catch (NumberFormatException ex) {
				intToken = 0;
				stringToken = token;
			}
			revision = intToken;

			// Set the release type based on the release token.
			if (stringToken.equals(MESSAGES[12])) {
				releaseType = ReleaseType.ALPHA;
			} else if (stringToken.equals(MESSAGES[13])) {
				releaseType = ReleaseType.BETA;
			} else if (stringToken.equals(MESSAGES[4])) {
				releaseType = ReleaseType.RC;
			} else if (stringToken.equals(MESSAGES[1])) {
				releaseType = ReleaseType.FINAL;
			} else {
				throw new VersionFormatException(MESSAGES[11] + stringToken + MESSAGES[6]);
			}

			// Check if there is a prereleaseNumber number.
			if (!(releaseType == ReleaseType.FINAL) && tokenizer.hasMoreTokens()) {
				try {
					prereleaseNumber = Integer.parseInt(tokenizer.nextToken());

					// And check if there is a prereleaseRevision level.
					if (tokenizer.hasMoreTokens()) {
						try {
							prereleaseRevision = Integer.parseInt(tokenizer.nextToken());
						} catch (NumberFormatException ex2) {
							throw new VersionFormatException(MESSAGES[2]);
						}
					} else {
						prereleaseRevision = 0;
					}
				} catch (NumberFormatException ex) {
					throw new VersionFormatException(MESSAGES[9]);
				}
			} else {
				prereleaseNumber = 0;
				prereleaseRevision = 0;
			}

			// Any further token is an error.
			if (tokenizer.hasMoreTokens()) {
				String extra = tokenizer.nextToken();
				throw new VersionFormatException(MESSAGES[15] + extra + MESSAGES[0]);
			}
		} else {

			// Then this must be a final release without a revision number.
			releaseType = ReleaseType.FINAL;
			prereleaseNumber = 0;
			prereleaseRevision = 0;
			revision = 0;
		}
	}

	/**
	 * Determines whether this version is earlier than the one given.
	 */
	public boolean isOlderThan(VersionInfo other) {

		// check major, minor, patch, and release numbers
		int diff = HashUtil.compareInterleaved(new int[] {
				major, other.major,
				minor, other.minor,
				patch, other.patch,
				revision, other.revision
		});
		if (diff != 0) {
			return (diff < 0);
		}

		// fall back to release type
		diff = releaseType.compareTo(other.releaseType);
		if (diff != 0) {
			return (diff < 0);
		}

		// fall back to prerelease numbers
		diff = HashUtil.compareInterleaved(new int[] {
				prereleaseNumber, other.prereleaseNumber,
				prereleaseRevision, other.prereleaseRevision
		});
		return (diff < 0);
	}

	/**
	 * Returns the release type represented by this version
	 * ({@link ReleaseType#FINAL} for major/minor/patch versions).
	 */
	public ReleaseType getReleaseType() {
		return this.releaseType;
	}

	/**
	 * Returns text for the version, as it was input into the constructor.
	 */
	@Override
	public String toString() {
		return this.text;
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x3c;
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 56;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 82;
					break;
				case 4:
					mask = 26;
					break;
				case 5:
					mask = 19;
					break;
				default:
					mask = 60;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
