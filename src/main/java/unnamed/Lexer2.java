/*
 * Scans XML text in two ways over shared state: text, length, position and openConstruct. For
 * parsing, start() resets the state, and readToken() then returns one token at a time with its
 * span, ending with 0; start() must come first, since tokenize() leaves text null. For colouring,
 * tokenize() scans a range and paints each token's style. It returns a ScanMode whose flags record
 * an unfinished comment, instruction or CDATA, and whether the range ended inside a tag or
 * internal subset, so the next range resumes there.
 */
package unnamed;

import java.util.EnumSet;

/**
 * The lexer of XML documents for GrammarParser and their colouring. Outside element content
 * white space is a token (256); in content (setNewlineSignificant(true)) text is a token (259).
 */
public class Lexer2 implements RangeFormatter
{
	/**
	 * Flag bits of a ScanMode; the first three also record which construct is left open.
	 */
	private static final int IN_COMMENT = 1;
	private static final int IN_INSTRUCTION = 2;
	private static final int IN_CDATA = 4;
	private static final int IN_TAG = 8;
	private static final int IN_SUBSET = 16;

	private char[] text;
	private int length;
	private int position;
	private boolean newlineSignificant;
	private String sourceName;
	private String error;
	// the construct a scan of a range starts inside of
	private int openConstruct;

	public void start(InputSource2 options, char[] source, int length, String name, ParseMode mode)
	{
		text = source;
		this.length = length;
		sourceName = name;
		position = 0;
		error = null;
		newlineSignificant = false;
		openConstruct = 0;
	}

	public void setNewlineSignificant(boolean significant)
	{
		newlineSignificant = significant;
	}

	public String takeError()
	{
		String e = error;
		error = null;
		return e;
	}

	public void addError(String message, int begin, int end)
	{
		// Only the first error is kept, until takeError() clears it.
		if (error == null)
			error = DiagnosticFormatter.formatMessage(sourceName, message, text, length, begin,
					end - begin + 1, EnumSet.of(DiagnosticFlag.AT_OR_BEFORE));
	}

	public int readToken(Span span)
	{
		int s = position;
		int token = scan();
		span.start = s;
		// Spans are inclusive, so end is the token's last character.
		span.end = position - 1;
		return token;
	}

	private int scan()
	{
		// A construct left open by the previous range is finished first, up to its closing
		// delimiter or the range end.
		if (openConstruct != 0 && position < length)
		{
			int open = openConstruct;
			openConstruct = 0;
			if (open == IN_COMMENT)
				return skipTo("-->", 261);
			if (open == IN_INSTRUCTION)
				return skipTo("?>", 262);
			return skipTo("]]>", 259);
		}
		if (position >= length)
			return 0;
		char c = text[position];
		if (c == '<')
		{
			if (startsWith("<!--"))
			{
				position += 4;
				return skipTo("-->", 261);
			}
			if (startsWith("<?"))
			{
				position += 2;
				return skipTo("?>", 262);
			}
			// CDATA is recognised only in content; elsewhere "<![CDATA[" is read as "<!" and gives
			// 263.
			if (newlineSignificant && startsWith("<![CDATA["))
			{
				position += 9;
				return skipTo("]]>", 259);
			}
			if (startsWith("<!"))
			{
				position += 2;
				return 263;
			}
			if (startsWith("</"))
			{
				position += 2;
				return 265;
			}
			position++;
			return '<';
		}
		// In content, everything up to the next '<' is one text token, white space included.
		if (newlineSignificant)
		{
			while (position < length && text[position] != '<')
				position++;
			return 259;
		}
		if (isSpace(c))
		{
			while (position < length && isSpace(text[position]))
				position++;
			return 256;
		}
		if (c == '/' && startsWith("/>"))
		{
			position += 2;
			return 264;
		}
		if (c == '"' || c == '\'')
		{
			int end = position + 1;
			while (end < length && text[end] != c)
				end++;
			// A quote with no closing match runs to the end and gives 266 instead of 260.
			if (end >= length)
			{
				position = length;
				return 266;
			}
			position = end + 1;
			return 260;
		}
		if (c == '#' && position + 1 < length && isNameStart(text[position + 1]))
		{
			position++;
			skipName();
			return 258;
		}
		if (isNameStart(c))
		{
			skipName();
			return 257;
		}
		// Any other character is a token of its own: its char code.
		position++;
		return c;
	}

	private int skipTo(String end, int token)
	{
		while (position < length && !startsWith(end))
			position++;
		// Reaching the end without the delimiter still returns the token, but records the
		// construct so the next scan resumes inside it.
		if (position >= length)
		{
			openConstruct = token == 261 ? IN_COMMENT : token == 262 ? IN_INSTRUCTION : IN_CDATA;
			return token;
		}
		position += end.length();
		return token;
	}

	private void skipName()
	{
		while (position < length && isNamePart(text[position]))
			position++;
	}

	private boolean startsWith(String s)
	{
		if (position + s.length() > length)
			return false;
		for (int i = 0; i < s.length(); i++)
			if (text[position + i] != s.charAt(i))
				return false;
		return true;
	}

	private static boolean isSpace(char c)
	{
		return c == ' ' || c == '\t' || c == '\n' || c == '\r';
	}

	private static boolean isNameStart(char c)
	{
		return Character.isLetter(c) || c == '_' || c == ':';
	}

	private static boolean isNamePart(char c)
	{
		return isNameStart(c) || Character.isDigit(c) || c == '-' || c == '.';
	}

	@Override
	public ScanMode tokenize(InputSource2 options, char[] source, char[] styles, int start, int end,
			ScanMode state, ScanMode previous, ErrorListener listener)
	{
		text = source;
		length = end;
		position = start;
		int flags = state.getFlags();
		openConstruct = flags & (IN_COMMENT | IN_INSTRUCTION | IN_CDATA);
		boolean inTag = (flags & IN_TAG) != 0;
		boolean inSubset = (flags & IN_SUBSET) != 0;
		int firstChanged = -1;
		Span span = new Span();
		int token;
		while (true)
		{
			// Text is read as one token only outside tags and the internal subset, so '<', '>',
			// '[' and ']' change how the next token is read.
			newlineSignificant = !inTag && !inSubset;
			int s = position;
			token = scan();
			if (token == 0)
				break;
			span.start = s;
			span.end = position - 1;
			int style = 0;
			switch (token)
			{
			case 257:
				style = 6;
				break;
			case 258:
			case 262:
				style = 2;
				break;
			case 260:
			case 266:
				style = 1;
				break;
			case 261:
				style = 3;
				break;
			case '<':
			case 263:
			case 265:
				inTag = true;
				style = 5;
				break;
			case '>':
			case 264:
				inTag = false;
				style = 5;
				break;
			case '[':
				// '[' inside a tag, as in <!DOCTYPE x [, opens the internal subset. ']' leaves it
				// and returns to the tag, which '>' then ends.
				inSubset = inTag;
				inTag = false;
				style = 15;
				break;
			case ']':
				inSubset = false;
				inTag = true;
				style = 15;
				break;
			case '=':
				style = 5;
				break;
			}
			firstChanged = LineCommentScanner.paint(styles, span.start, span.end + 1, style, firstChanged);
			if (span.end >= span.start)
			{
				// Marks the first and last character of each non-empty token with bits 0x40 and
				// 0x80.
				styles[span.start] |= 0x40;
				styles[span.end] |= 0x80;
			}
		}
		text = null;
		if (listener != null)
			listener.notifyChanged(firstChanged);
		return ScanMode.of(openConstruct | (inTag ? IN_TAG : 0) | (inSubset ? IN_SUBSET : 0));
	}
}
