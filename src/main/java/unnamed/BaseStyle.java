package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

/**
 * A kind of source as the style classes describe it: its title, file prefix, the letters and
 * colour of its icon, its lexers, and what it makes of a text.
 */
abstract class BaseStyle
{
	String title;
	String text;
	String prefix;
	char mnemonic;
	char shortcut;
	Color color;
	int level;
	boolean defaultOn;
	boolean enabled;
	boolean extended;
	boolean hasText;
	boolean textEnabled;

	/** The lexer that colours this kind of source, or null where it is not coloured. */
	public RangeFormatter getProvider()
	{
		return null;
	}

	/** A new token lexer for this kind of source, or null where it has none. */
	public TokenLexer createFactory()
	{
		return null;
	}

	public String getText(CharsetDefaults settings)
	{
		return text;
	}

	/** What this kind makes of the text, in the default charset; null where it has nothing to say. */
	protected String format(CharsetDefaults settings, char[] chars, int length, String name)
	{
		return format(settings, chars, length, CharsetDefaults.getDefaultCharset(), name);
	}

	protected abstract String format(CharsetDefaults settings, char[] chars, int length, Charset charset,
			String name);
}
