package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The check of Python-like sources (KeywordStyle): reads the text with SourceTokenizer and
 * matches its brackets. The first error, with line and caret, or null.
 */
final class BracketFormatter
{
	private BracketFormatter()
	{
	}

	static String format(CharsetDefaults settings, char[] text, int length, String name)
	{
		SourceTokenizer lexer = new SourceTokenizer();
		lexer.init(settings, text, length, name, ParseMode.CSD);
		// the offsets of the brackets still open
		Deque<Integer> open = new ArrayDeque<Integer>();
		Span span = new Span();
		int token;
		while ((token = lexer.nextToken(span)) != 0 && lexer.getResult() == null)
		{
			if (token == '(' || token == '[' || token == '{')
				open.push(span.start);
			else if (token == ')' || token == ']' || token == '}')
			{
				Integer opening = open.poll();
				if (opening == null || "([{".indexOf(text[opening]) != ")]}".indexOf(token))
					lexer.error("unmatched bracket", span);
			}
		}
		if (lexer.getResult() == null && !open.isEmpty())
			lexer.error("unclosed bracket", open.peek(), open.peek());
		return lexer.getResult();
	}
}
