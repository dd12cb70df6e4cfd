package nativ;

import java.awt.Window;
import java.io.File;

import unnamed.ConsoleLog;
import unnamed.ExceptionFormatter;
import unnamed.Platform;

public final class NativeLoader
{
	private static final String[] strings;

	// Decodes the string table in two passes with different keys.
	static
	{
		String[] result = new String[16]; java.util.Arrays.fill(result, "");
		int count = 0;
		String data = "";
		int length = "".length();
		char chunk = '=';
		int index = -1;
		outer: while (true)
		{
			int key = 51;
			index++;
			String part = data.substring(Math.min(index, length), Math.min(index + chunk, length));
			int stage = -1;
			while (true)
			{
				String decoded = decode(key, toChars(part));
				switch (stage)
				{
					case 0:
						result[count++] = decoded;
						if ((index += chunk) < length)
						{
							chunk = data.charAt(index);
							break;
						}
						strings = result;
						break outer;
					default:
						result[count++] = decoded;
						if ((index += chunk) < length)
						{
							chunk = data.charAt(index);
							continue outer;
						}
						data = "";
						length = "".length();
						chunk = '\u0002';
						index = -1;
						break;
				}
				key = 44;
				index++;
				part = data.substring(Math.min(index, length), Math.min(index + chunk, length));
				stage = 0;
			}
		}
	}

	private static boolean loaded;

	public static int compareFilenames(String first, String second)
	{
		try
		{
			return W32NativeDeclarations.compareFilenamesX(first, second);
		}
		catch (Throwable t)
		{
			return 0;
		}
	}

	public static void deleteFiles(Iterable<String> paths, Window owner)
	{
		if (!isLoaded())
			return;
		StringBuilder builder = new StringBuilder();
		char c;
		for (String path : paths)
		{
			if (path.indexOf('%') >= 0)
				for (int i = 0; i < path.length(); i++)
				{
					c = path.charAt(i);
					if (c == '%')
						builder.append(strings[12]);
					else
						builder.append(c);
				}
			else
				builder.append(path);
			builder.append(strings[15]);
		}
		builder.append(strings[4]);
		W32NativeDeclarations.deleteFilesX(builder.toString(), owner);
	}

	public static String getOemEncoding()
	{
		if (!isLoaded())
			return null;
		try
		{
			return W32NativeDeclarations.getOEMEncodingX();
		}
		catch (Throwable t)
		{
			return null;
		}
	}

	public static int getSysIconHandle()
	{
		if (!isLoaded())
			return 0;
		try
		{
			return W32NativeDeclarations.getSysIconHX();
		}
		catch (Throwable t)
		{
			return 0;
		}
	}

	public static int getSysIconWideHandle()
	{
		if (!isLoaded())
			return 0;
		try
		{
			return W32NativeDeclarations.getSysIconWX();
		}
		catch (Throwable t)
		{
			return 0;
		}
	}

	public static int getSysSmallIconHandle()
	{
		if (!isLoaded())
			return 0;
		try
		{
			return W32NativeDeclarations.getSysSmIconHX();
		}
		catch (Throwable t)
		{
			return 0;
		}
	}

	public static int getSysSmallIconWideHandle()
	{
		if (!isLoaded())
			return 0;
		try
		{
			return W32NativeDeclarations.getSysSmIconWX();
		}
		catch (Throwable t)
		{
			return 0;
		}
	}

	public static String getUserHome()
	{
		if (!isLoaded())
			return null;
		try
		{
			return W32NativeDeclarations.getUserHomeX();
		}
		catch (Throwable t)
		{
			return null;
		}
	}

	public static boolean isLoaded()
	{
		return loaded;
	}

	public static String loadNative(File directory)
	{
		String result = "";

		String systemLibrary = System.getProperty(strings[3]) + strings[13];
		try
		{
			System.load(systemLibrary);
		}
		catch (UnsatisfiedLinkError e)
		{
			String message = ExceptionFormatter.format(e);
			if (!message.contains(strings[7]))
			{
				result = result + strings[5];
				ConsoleLog.errorLn(strings[10] + message + strings[14]);
			}
		}

		if (!Platform.isWindowsFamily())
			return result + strings[6];
		if (!Platform.is64Bit())
			return result + strings[0];
		String libraryName = strings[2];
		File libraryFile = new File(directory, libraryName);
		try
		{
			System.load(libraryFile.getPath());
			loaded = true;
			result = result + libraryName;
		}
		catch (UnsatisfiedLinkError e)
		{
			ConsoleLog.errorLn(strings[1] + libraryName + strings[8] + e + "\n");
			result = result + libraryName + strings[9];
		}
		if (loaded)
			try
			{
				W32NativeDeclarations.setupX();
			}
			catch (Throwable t)
			{
				result = result + libraryName + strings[11];
				loaded = false;
			}
		return result;
	}

	private NativeLoader()
	{
	}

	private static char[] toChars(String text)
	{
		char[] chars = text.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x6f;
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
					mask = 62;
					break;
				case 1:
					mask = 37;
					break;
				case 2:
					mask = 50;
					break;
				case 3:
					mask = 102;
					break;
				case 4:
					mask = 88;
					break;
				case 5:
					mask = 24;
					break;
				default:
					mask = 111;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
