/*
 * Sequence node that emits each child statement in list order, then one emitSequence call spanning
 * the whole node, so the children come before the closing call.
 */
package unnamed;

import java.util.List;

public class SequenceNode extends SourceNode
		implements Marker, Compilable, Emittable
{
	private final List<? extends Statement> children;

	public SequenceNode(ExprValue start,
											List<? extends Statement> children, ExprValue end)
	{
		super(start, end);
		this.children = children;
	}

	@Override
	public void emit(CodeWriter writer)
	{
		for (Statement child : children)
			child.emit(writer);
		writer.emitSequence(getStart(), getEnd());
	}
}
