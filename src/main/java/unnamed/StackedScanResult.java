package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/** A ScriptLexer scan state with open string templates; nests lists them bottom first. */
public class StackedScanResult extends ScanMode
{
	final List<NestState> nests = new ArrayList<>();

	StackedScanResult(int flags, Deque<NestState> open)
	{
		super(flags);
		for (NestState n : open)
			nests.add(n.copy());
		Collections.reverse(nests);
	}

	@Override
	public boolean equals(Object o)
	{
		return super.equals(o) && nests.equals(((StackedScanResult) o).nests);
	}

	@Override
	public int hashCode()
	{
		return getFlags() * 31 + nests.hashCode();
	}
}
