package unnamed;

public class NameAliases
{
	// @formatter:off
	private static final String secondaryKey;
	private static final String primaryKey;
	private static final String tertiaryKey;

	private static final String[] strings;
	// @formatter:on

	// Decodes the string table.
	static
	{
		String[] decoded = new String[9]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = 'n';
		int index = -1;
		outer: while (true)
		{
			int key = 84;
			index++;
			String chunk = encoded.substring(Math.min(index, length), Math.min(index + chunkLength, length));
			int stage = -1;
			while (true)
			{
				String value = decode(key, unmask(chunk));
				switch (stage)
				{
				case 0:
					decoded[count++] = value;
					if ((index += chunkLength) < length)
					{
						chunkLength = encoded.charAt(index);
						break;
					}
					strings = decoded;
					break outer;
				default:
					decoded[count++] = value;
					if ((index += chunkLength) < length)
					{
						chunkLength = encoded.charAt(index);
						continue outer;
					}
					encoded = "";
					length = "".length();
					chunkLength = '\u0003';
					index = -1;
					break;
				}
				key = 70;
				index++;
				chunk = encoded.substring(Math.min(index, length), Math.min(index + chunkLength, length));
				stage = 0;
			}
		}
	}

	static
	{
		secondaryKey = strings[2];
		primaryKey = strings[4];
		tertiaryKey = strings[3];
	}

	public static String normalizeName(String in)
	{
		if (in.equalsIgnoreCase(strings[7]))
		{
			return strings[0];
		}
		if (in.equalsIgnoreCase(strings[6]))
		{
			return strings[5];
		}
		if (in.equalsIgnoreCase(strings[8]))
		{
			return strings[1];
		}
		return in;
	}

	private static char[] unmask(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x33;
		}
		return chars;
	}

	private static String decode(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
			case 0:
				mask = 104;
				break;
			case 1:
				mask = 107;
				break;
			case 2:
				mask = 27;
				break;
			case 3:
				mask = 127;
				break;
			case 4:
				mask = 105;
				break;
			case 5:
				mask = 72;
				break;
			default:
				mask = 51;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
