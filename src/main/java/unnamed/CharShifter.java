package unnamed;

/**
 * The open, closed and linked forms of the structure view's line glyphs. The glyphs come from
 * CodeFormatter's glyph strings, which are hidden in the first commit; no glyph with other forms
 * is left, so each form is the character itself.
 */
final class CharShifter
{
	private CharShifter()
	{
	}

	static char toOpen(char c)
	{
		return c;
	}

	static char toClosed(char c)
	{
		return c;
	}

	static char toLinked(char c)
	{
		return c;
	}
}
