package unnamed;

/**
 * The lexer of settings files: lines of a key and its value ("key = value" or "key: value"),
 * section heads in brackets, comments from '#' or ';'. A key is a keyword token; a value is a
 * number where it starts with a digit, a sign or a point (a malformed one is an error), else a
 * string.
 */
public class IdentifierSettings extends LineCommentScanner
{
	/** True after the key's '=' or ':' up to the end of the line. */
	private boolean inValue;

	IdentifierSettings()
	{
		super("#;");
	}

	@Override
	int scan()
	{
		if (lineStart)
			inValue = false;
		char c = text[position];
		if (commentMarks.indexOf(c) >= 0 || c == '"' || c == '\'')
			return super.scan();
		int start = position;
		if (inValue)
		{
			int end = position;
			while (position < length && text[position] != '\n' && commentMarks.indexOf(text[position]) < 0)
				if (!Character.isWhitespace(text[position++]))
					end = position;
			position = end;
			if (Character.isDigit(c) || c == '+' || c == '-' || c == '.')
			{
				checkNumber(start, end);
				return NUMBER;
			}
			return STRING;
		}
		if (c == '=' || c == ':')
		{
			position++;
			inValue = true;
			return OPERATOR;
		}
		if (lineStart && Character.isJavaIdentifierStart(c))
		{
			while (position < length && "=:\n".indexOf(text[position]) < 0 && !Character.isWhitespace(text[position]))
				position++;
			return KEYWORD;
		}
		return super.scan();
	}
}
