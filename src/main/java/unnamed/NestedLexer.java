package unnamed;

/** Reads the embedded expression of a "\{...}" string template up to its closing brace. */
public class NestedLexer
{
	private final Lexer lexer = new Lexer();

	NestedLexer(InputSource2 options, char[] text, int length, String name, ParseMode mode)
	{
		lexer.init(options, text, length, name, mode);
	}

	public TokenLexer getLexer()
	{
		return lexer;
	}

	/** Sets end[0] to the offset of the closing brace. */
	public void parse(int[] end) throws ParseException2
	{
		Span span = new Span();
		int depth = 0;
		for (int token; (token = lexer.nextToken(span)) != 0 && lexer.getResult() == null; )
		{
			if (token == '{')
				depth++;
			else if (token == '}' && --depth == 0)
			{
				end[0] = span.start;
				return;
			}
		}
		if (lexer.getResult() == null)
			lexer.error("", span.start, span.start);
		throw new ParseException2(lexer.getResult());
	}
}
