package unnamed;

/** A token read by GrammarParser: its type and where it stands. */
public class Token extends ExprValue
{
	int type;

	Token(Span span)
	{
		super(span.start, span.end);
	}
}
