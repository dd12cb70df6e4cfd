package unnamed;

/** A node of parsed source from its start token to its end token; it emits itself to a CodeWriter. */
public abstract class SourceNode implements Statement, Clause, Case, Expression
{
	private final ExprValue start;
	private final ExprValue end;

	public SourceNode(ExprValue start, ExprValue end)
	{
		this.start = start;
		this.end = end;
	}

	@Override
	public int getStart()
	{
		return start.getStart();
	}

	@Override
	public int getEnd()
	{
		return end.getEnd();
	}
}
