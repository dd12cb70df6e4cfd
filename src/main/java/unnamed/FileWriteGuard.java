package unnamed;

import java.awt.Component;
import java.io.File;

public final class FileWriteGuard
{
	private static final String[] messages;

	// Decodes the string table.
	static
	{
		String[] decoded = new String[6]; java.util.Arrays.fill(decoded, "");
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '*';
		int index = -1;
		outer: while (true)
		{
			int key = 108;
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
					messages = decoded;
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
					chunkLength = '\u000b';
					index = -1;
					break;
				}
				key = 13;
				index++;
				chunk = encoded.substring(Math.min(index, length), Math.min(index + chunkLength, length));
				stage = 0;
			}
		}
	}

	private FileWriteGuard()
	{
	}

	public static boolean confirmOutsideWrite(Component parent, File file)
	{
		if (FileUtils.isWithinDirectory(ProjectPaths.getProjectRoot(), file))
		{
			String path = file.getAbsolutePath();
			String root = ProjectPaths.getProjectRoot().getAbsolutePath();
			String message = messages[1] + path + messages[0] + root + messages[2];

			if (!MessageDialog.confirmWithOptions(parent, message, messages[5],
					messages[4], messages[3], false))
			{
				return false;
			}
		}
		return true;
	}

	private static char[] unmask(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x5f;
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
				mask = 58;
				break;
			case 1:
				mask = 114;
				break;
			case 2:
				mask = 66;
				break;
			case 3:
				mask = 89;
				break;
			case 4:
				mask = 29;
				break;
			case 5:
				mask = 32;
				break;
			default:
				mask = 95;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
