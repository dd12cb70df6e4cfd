package unnamed;

/** A syntax error, its message already worded with line, column and caret by DiagnosticFormatter. */
public class ParseException2 extends RuntimeException
{
	public ParseException2(String message)
	{
		super(message);
	}
}
