/*
 * Abstract source-node base that only passes its start and end to SourceNode.
 */
package unnamed;

public abstract class AbstractNode extends SourceNode
{
	public AbstractNode(ExprValue start, ExprValue end)
	{
		super(start, end);
	}
}
