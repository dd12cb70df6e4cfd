/*
 * Node with no content that emits one emitEmpty call carrying its start and end.
 */
package unnamed;

public class EmptyNode extends SourceNode
		implements Marker, Compilable
{
	public EmptyNode(ExprValue start, ExprValue end)
	{
		super(start, end);
	}

	@Override
	public void emit(CodeWriter writer)
	{
		writer.emitEmpty(getStart(), getEnd());
	}
}
