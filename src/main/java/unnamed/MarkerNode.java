/*
 * Node that keeps a position value for callers through getPosition and emits nothing.
 */
package unnamed;

public class MarkerNode extends SourceNode
{
	private final ExprValue position;

	public MarkerNode(ExprValue start,
										ExprValue position, ExprValue end)
	{
		super(start, end);
		this.position = position;
	}

	public ExprValue getPosition()
	{
		return position;
	}

	@Override
	public void emit(CodeWriter writer)
	{
	}
}
