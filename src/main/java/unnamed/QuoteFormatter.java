package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * The check of sources with line comments (CommentStyle): every string closed on its line,
 * every number well formed, and every character one the file's charset can hold. The first
 * error, with line and caret, or null.
 */
final class QuoteFormatter
{
	private QuoteFormatter()
	{
	}

	static String format(CharsetDefaults settings, char[] text, int length, Charset charset, String name)
	{
		LineCommentScanner lexer = new LineCommentScanner(null);
		String error = lexer.scanAll(settings, text, length, name);
		if (error != null || !charset.canEncode())
			return error;
		CharsetEncoder encoder = charset.newEncoder();
		for (int i = 0; i < length; i++)
			if (!encoder.canEncode(text[i]) && !Character.isSurrogate(text[i]))
			{
				lexer.error("not in " + charset.name(), i, i);
				return lexer.getResult();
			}
		return null;
	}
}
