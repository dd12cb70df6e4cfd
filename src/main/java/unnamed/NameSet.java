/*
 * String hash set that starts with one entry, decoded once from a stored constant when the class
 * loads. After construction it behaves like any HashSet.
 */
package unnamed;

import java.util.HashSet;

class NameSet extends HashSet<String>
{
	private static final String entry = decodeString(92, xorChars(""));

	NameSet()
	{
		this.add(entry);
	}
	private static char[] xorChars(final String orig)
	{
		final char[] chars = orig.toCharArray();
		// Only a one-character string gets this extra XOR before the positional mask.
		if (chars.length == 1) chars[0] ^= 28;
		return chars;
	}

	// Reverses the per-position character masking of a stored string.
	private static String decodeString(final int key, final char[] chars)
	{
		for (int a = 0; a < chars.length; a++)
		{
			final int mask;
			// The mask repeats every seven positions and is XORed with the key, so each
			// character's result depends on its position modulo 7.
			switch (a % 7)
			{
				case 0: mask = 60; break;
				case 1: mask = 19; break;
				case 2: mask = 50; break;
				case 3: mask = 3; break;
				case 4: mask = 29; break;
				case 5: mask = 109; break;
				default: mask = 28; break;
			}
			chars[a] = (char)(chars[a] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
