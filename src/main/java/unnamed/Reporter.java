package unnamed;

import java.util.Arrays;

/** Records the tokens, comments and line breaks a lexer meets in ParseMode.CPG, in order. */
public final class Reporter
{
	static final int TOKEN = 0;
	static final int COMMENT = 1;
	static final int LINE = 2;
	// entries of four ints: what, start, end, token
	private static int[] entries = new int[256];
	private static int size;

	private Reporter()
	{
	}

	public static synchronized void recordToken(int start, int end, short token)
	{
		add(TOKEN, start, end, token);
	}

	public static synchronized void recordComment(int start, int end)
	{
		add(COMMENT, start, end, 0);
	}

	public static synchronized void recordLine(int position)
	{
		add(LINE, position, position, 0);
	}

	private static void add(int what, int start, int end, int token)
	{
		if (size + 4 > entries.length)
			entries = Arrays.copyOf(entries, entries.length * 2);
		entries[size++] = what;
		entries[size++] = start;
		entries[size++] = end;
		entries[size++] = token;
	}
}
