package unnamed;

/** A 48-bit hash of a piece of text, packed below a token number by the lexers. */
public final class TextHash
{
	private TextHash()
	{
	}

	public static long hash(char[] text, int start, int length)
	{
		long h = 0xcbf29ce484222325L;
		for (int i = start; i < start + length; i++)
		{
			h ^= text[i];
			h *= 0x100000001b3L;
		}
		return (h ^ (h >>> 48)) & 0xffffffffffffL;
	}
}
