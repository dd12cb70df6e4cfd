package unnamed;

/** The token stream role of the lexers: reset on a text, read tokens, keep the first error. */
public interface TokenLexer
{
	void init(InputSource2 options, char[] text, int length, String name, ParseMode mode);

	void init(Object options, char[] text, int length, String name);

	int nextToken(Span span);

	/** The token in the top bits, its kind and a hash of its text in the low bits. */
	long nextLongToken(Span span);

	int getState();

	String getResult();

	void error(String message, int begin, int end);

	void error(String message, int begin, int end, boolean atOrBefore);

	void error(String message, Span span);
}
