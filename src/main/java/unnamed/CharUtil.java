package unnamed;

/** Character helpers of CodeFormatter. */
final class CharUtil
{
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private CharUtil()
	{
	}

	/** Writes the low byte of single[0] as two hex digits into pair. */
	static void encode(char[] single, char[] pair)
	{
		pair[0] = HEX[single[0] >> 4 & 0xf];
		pair[1] = HEX[single[0] & 0xf];
	}

	static boolean isSymbol(char c)
	{
		return !Character.isLetterOrDigit(c) && !Character.isWhitespace(c);
	}
}
