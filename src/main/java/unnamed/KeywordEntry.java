/*
 * Holds one keyword's spelling, token and flag, and checks whether a scanned word buffer holds
 * exactly that keyword.
 */
package unnamed;

import java.util.function.IntUnaryOperator;

/** A keyword of a lexer's keyword table and the token it stands for. */
public final class KeywordEntry
{
	private final String text;
	private final int token;
	private final boolean flagged;

	KeywordEntry(String text, int token)
	{
		this(text, token, false);
	}

	KeywordEntry(String text, int token, boolean flagged)
	{
		this.text = text;
		this.token = token;
		this.flagged = flagged;
	}

	public int getToken()
	{
		return token;
	}

	public boolean isFlagged()
	{
		return flagged;
	}

	public boolean matches(char[] word, int length)
	{
		return matches(length, i -> word[i]);
	}

	public boolean matches(int[] word, int length)
	{
		return matches(length, i -> word[i]);
	}

	private boolean matches(int length, IntUnaryOperator word)
	{
		// Only the first length entries are compared. For example, "if" matches {'i','f','x'} with
		// length 2 but not with length 3.
		if (length != text.length())
			return false;
		for (int i = 0; i < length; i++)
			if (word.applyAsInt(i) != text.charAt(i))
				return false;
		return true;
	}
}
