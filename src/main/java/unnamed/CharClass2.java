/*
 * Marks ASCII characters with bit flags in a 128-entry table, so the number scanners test digit,
 * hex or octal with one lookup.
 */
package unnamed;

/** Digit classes of characters for the number scanners of the lexers. */
public final class CharClass2
{
	private static final int DIGIT = 4;
	private static final int HEX = 16;
	private static final int OCTAL = 32;
	private static final byte[] TYPES = new byte[128];

	static
	{
		// '0' to '7' carry all three bits, while '8' and '9' carry only DIGIT and HEX.
		for (int c = '0'; c <= '9'; c++)
			TYPES[c] = (byte) (DIGIT | HEX | (c <= '7' ? OCTAL : 0));
		for (int c = 'a'; c <= 'f'; c++)
		{
			TYPES[c] = HEX;
			TYPES[c - 'a' + 'A'] = HEX;
		}
	}

	private CharClass2()
	{
	}

	public static boolean hasType(int c, int type)
	{
		// Codes outside 0..127, negative ones included, have no type.
		return c >= 0 && c < TYPES.length && (TYPES[c] & type) != 0;
	}

	public static boolean isDigit(int c)
	{
		return hasType(c, DIGIT);
	}

	public static boolean isHexDigit(int c)
	{
		return hasType(c, HEX);
	}
}
