package unnamed;

/** The first and last offset (inclusive) and line of a token. */
public class Span
{
	public int start;
	public int end;
	public int line;
}
