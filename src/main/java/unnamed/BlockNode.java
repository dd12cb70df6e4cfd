/*
 * Holds an ordered list of cases plus an ascending flag, and emits the block by emitting each case
 * in list order; nothing is written for the block itself.
 */
package unnamed;

import java.util.List;

public class BlockNode extends SourceNode
{
	private final List<Case> entries;
	private final boolean ascending;

	public BlockNode(ExprValue start, List<Case> entries,
									 boolean ascending, ExprValue end)
	{
		super(start, end);
		this.entries = entries;
		this.ascending = ascending;
	}

	public List<Case> getEntries()
	{
		return entries;
	}

	public boolean isAscending()
	{
		return ascending;
	}

	@Override
	public void emit(CodeWriter writer)
	{
		for (Case entry : entries)
			entry.emit(writer);
	}
}
