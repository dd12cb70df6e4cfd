package unnamed;

import java.util.Arrays;

/**
 * The token links of one parse, for CodeFormatter: links[i] (i <= length) heads the chain of
 * entries at character i; an entry is two ints, the entry word and the index of the next entry.
 * Entries marked before a character carry the sign bit and come first in its chain.
 */
public final class ByteCode
{
	private static int[] links = new int[2];
	private static int length;
	private static int size;

	private ByteCode()
	{
	}

	/** Starts the links of a text of the given length. */
	public static synchronized void start(int textLength)
	{
		length = textLength;
		size = textLength + 2;
		links = new int[size + 64];
	}

	/** An entry applied before the character at position. */
	public static synchronized void mark(int position, int code)
	{
		int entry = add(code | 0x80000000);
		int link = links[position];
		if (link == 0 || (links[link] & 0x80000000) == 0)
		{
			links[entry + 1] = link;
			links[position] = entry;
			return;
		}
		while (links[link + 1] != 0 && (links[links[link + 1]] & 0x80000000) != 0)
			link = links[link + 1];
		links[entry + 1] = links[link + 1];
		links[link + 1] = entry;
	}

	/** An entry applied after the character at position. */
	public static synchronized void tag(int position, int code)
	{
		int entry = add(code & 0x7fffffff);
		int link = links[position];
		if (link == 0)
		{
			links[position] = entry;
			return;
		}
		while (links[link + 1] != 0)
			link = links[link + 1];
		links[link + 1] = entry;
	}

	/** The links of the current text, sized for CodeFormatter. */
	public static synchronized int[] getLinks()
	{
		return Arrays.copyOf(links, Math.max(size, length + 2));
	}

	private static int add(int word)
	{
		if (size + 2 > links.length)
			links = Arrays.copyOf(links, links.length * 2);
		int entry = size;
		links[size++] = word;
		links[size++] = 0;
		return entry;
	}
}
