package unnamed;

/** An open "${" of a ScriptLexer string: its brace depth, start and whether the string is triple-quoted. */
public class NestState
{
	final boolean triple;
	final int start;
	int depth = 1;

	NestState(boolean triple, int start)
	{
		this.triple = triple;
		this.start = start;
	}

	NestState copy()
	{
		NestState c = new NestState(triple, start);
		c.depth = depth;
		return c;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof NestState n && n.triple == triple && n.start == start && n.depth == depth;
	}

	@Override
	public int hashCode()
	{
		return start * 31 + depth;
	}
}
