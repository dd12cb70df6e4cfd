package unnamed;

import java.util.EnumSet;

/**
 * The lexer of sources made of words, numbers, quoted strings, brackets and operators, with
 * comments from a comment mark to the end of the line. A string left open at the end of its
 * line and a malformed number are errors. Token numbers and styles as SourceTokenizer's.
 */
public class LineCommentScanner implements TokenLexer, RangeFormatter
{
	static final int WORD = 306;
	static final int NUMBER = 307;
	static final int STRING = 308;
	static final int KEYWORD = 325;
	static final int COMMENT = 326;
	static final int OPERATOR = 327;
	private static final String NUMBER_FORM = "[+-]?(0[xX][0-9a-fA-F]+|(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?)[lLfFdD]?";

	/** The characters that start a comment. */
	final String commentMarks;
	char[] text;
	int length;
	int position;
	/** True from the start of a line to its first token. */
	boolean lineStart;
	private String sourceName;
	private String result;
	private int status;
	/** True while colouring: comments are tokens then, and errors are not kept. */
	private boolean colouring;

	/** commentMarks: the characters that start a comment; null for '#'. */
	LineCommentScanner(String commentMarks)
	{
		this.commentMarks = commentMarks == null ? "#" : commentMarks;
	}

	@Override
	public void init(InputSource2 options, char[] source, int length, String name, ParseMode mode)
	{
		text = source;
		this.length = length;
		sourceName = name;
		position = 0;
		lineStart = true;
		result = null;
		status = 0;
		colouring = false;
	}

	@Override
	public void init(Object options, char[] source, int length, String name)
	{
		init((InputSource2) options, source, length, name, ParseMode.CSD);
	}

	/** Reads the whole text; the first error found, or null. */
	String scanAll(InputSource2 options, char[] source, int length, String name)
	{
		init(options, source, length, name, ParseMode.CSD);
		Span span = new Span();
		while (nextToken(span) != 0)
			;
		return result;
	}

	@Override
	public int nextToken(Span span)
	{
		int token;
		do
		{
			while (position < length && Character.isWhitespace(text[position]))
				if (text[position++] == '\n')
					lineStart = true;
			span.start = position;
			token = position < length ? scan() : 0;
			span.end = position - 1;
			lineStart = false;
		}
		while (token == COMMENT && !colouring);
		return token;
	}

	/** Reads the token at position, which is not white space. */
	int scan()
	{
		int start = position;
		char c = text[position++];
		if (commentMarks.indexOf(c) >= 0)
		{
			while (position < length && text[position] != '\n')
				position++;
			return COMMENT;
		}
		if (c == '"' || c == '\'')
		{
			while (position < length && text[position] != c && text[position] != '\n')
				position += text[position] == '\\' && position + 1 < length && text[position + 1] != '\n' ? 2 : 1;
			if (position < length && text[position] == c)
				position++;
			else
				error("unclosed string", start, position - 1);
			return STRING;
		}
		if (Character.isDigit(c) || c == '.' && position < length && Character.isDigit(text[position]))
		{
			while (position < length && (Character.isLetterOrDigit(text[position]) || text[position] == '.'
					|| (text[position] == '+' || text[position] == '-') && (text[position - 1] | 0x20) == 'e'
					&& !(c == '0' && position - start > 1 && (text[start + 1] | 0x20) == 'x')))
				position++;
			checkNumber(start, position);
			return NUMBER;
		}
		if (Character.isJavaIdentifierStart(c))
		{
			while (position < length && Character.isJavaIdentifierPart(text[position]))
				position++;
			return WORD;
		}
		return "()[]{}".indexOf(c) >= 0 ? c : OPERATOR;
	}

	/** Reports text[start, end) as an error where it is no number. */
	void checkNumber(int start, int end)
	{
		if (!new String(text, start, end - start).matches(NUMBER_FORM))
			error("malformed number", start, end - 1);
	}

	@Override
	public long nextLongToken(Span span)
	{
		int token = nextToken(span);
		return (long) token << 48 | TextHash.hash(text, span.start, span.end - span.start + 1);
	}

	@Override
	public int getState()
	{
		return status;
	}

	@Override
	public String getResult()
	{
		return result;
	}

	@Override
	public void error(String message, int begin, int end)
	{
		error(message, begin, end, true);
	}

	@Override
	public void error(String message, int begin, int end, boolean atOrBefore)
	{
		if (colouring || result != null)
			return;
		EnumSet<DiagnosticFlag> flags = EnumSet.noneOf(DiagnosticFlag.class);
		if (atOrBefore)
			flags.add(DiagnosticFlag.AT_OR_BEFORE);
		result = DiagnosticFormatter.formatMessage(sourceName, message, text, length, begin, end - begin + 1, flags);
		status = 2;
	}

	@Override
	public void error(String message, Span span)
	{
		error(message, span.start, span.end, true);
	}

	@Override
	public ScanMode tokenize(InputSource2 options, char[] source, char[] styles, int start, int end,
			ScanMode state, ScanMode previous, ErrorListener listener)
	{
		init(options, source, end, null, ParseMode.CSD);
		position = start;
		lineStart = start == 0 || source[start - 1] == '\n';
		colouring = true;
		int firstChanged = -1;
		int done = start;
		Span span = new Span();
		int token;
		while ((token = nextToken(span)) != 0)
		{
			firstChanged = paint(styles, done, span.start, 0, firstChanged);
			int style = switch (token)
			{
				case '(', ')' -> 14;
				case '[', ']' -> 15;
				case '{', '}' -> 13;
				case WORD -> 6;
				case NUMBER -> 4;
				case STRING -> 1;
				case KEYWORD -> 2;
				case COMMENT -> 3;
				default -> 5;
			};
			firstChanged = paint(styles, span.start, span.end + 1, style, firstChanged);
			styles[span.start] |= 0x40;
			styles[span.end] |= 0x80;
			done = span.end + 1;
		}
		firstChanged = paint(styles, done, end, 0, firstChanged);
		text = null;
		colouring = false;
		if (listener != null)
			listener.notifyChanged(firstChanged);
		return ScanMode.of(0);
	}

	/** Gives styles[from, to) the style, leaving characters marked 0x100 or 0x200 alone. */
	static int paint(char[] styles, int from, int to, int style, int firstChanged)
	{
		for (int i = from; i < to; i++)
		{
			char old = styles[i];
			if ((old & 0x300) != 0)
				continue;
			styles[i] = (char) ((old & 0xff00) | style);
			if (firstChanged < 0 && (old & 0x3f) != style)
				firstChanged = i;
		}
		return firstChanged;
	}
}
