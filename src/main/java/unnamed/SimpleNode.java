/*
 * Node holding only an operator, emitted as a single emitSimple call between its start and end.
 */
package unnamed;

public class SimpleNode extends SourceNode
{
	private final Operator operator;

	public SimpleNode(ExprValue start,
										Operator operator, ExprValue end)
	{
		super(start, end);
		this.operator = operator;
	}

	@Override
	public void emit(CodeWriter writer)
	{
		writer.emitSimple(getStart(), operator, getEnd());
	}
}
