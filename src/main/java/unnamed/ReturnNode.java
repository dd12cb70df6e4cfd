/*
 * Return node that emits its value expression first, then emitReturn with its own bounds; value
 * must be non-null.
 */
package unnamed;

public class ReturnNode extends SourceNode
		implements Emittable
{
	private final Expression value;

	public ReturnNode(ExprValue start,
										Expression value, ExprValue end)
	{
		super(start, end);
		this.value = value;
	}

	@Override
	public void emit(CodeWriter writer)
	{
		value.emit(writer);
		writer.emitReturn(getStart(), getEnd());
	}
}
