/*
 * Implements CodeEmitter by passing positions to ByteCode.mark and ByteCode.tag with fixed integer
 * codes; range, count and unflagged calls produce identical output, while offset, empty and
 * ignored calls write nothing.
 */
package unnamed;

class ByteCodeEmitter
		implements CodeEmitter
{
	@Override
	public void emitRange(int start, int end)
	{
		ByteCode.mark(start, 151782272);
		ByteCode.tag(end, 100663296);
	}

	@Override
	public void emitOffset(int start, int end)
	{
	}

	@Override
	public void emitBranch(int start, int middle, int unused, int end)
	{
		ByteCode.mark(start, 16778496);
		// A negative middle means there is no middle part, so only the end is tagged, and with a
		// different code than in the three-part form.
		if (middle >= 0)
		{
			ByteCode.tag(middle, 50331648);
			ByteCode.tag(end, 100663296);
		}
		else
		{
			ByteCode.tag(end, 33554432);
		}
	}

	@Override
	public void emitFlagged(int start, int end, boolean flagged)
	{
		ByteCode.mark(start, flagged ? 152961920 : 151782272);
		ByteCode.tag(end, 100663296);
	}

	@Override
	public void emitSingle(int position)
	{
		ByteCode.mark(position, 235077632);
	}

	@Override
	public void emitCount(int start, int end)
	{
		ByteCode.mark(start, 151782272);
		ByteCode.tag(end, 100663296);
	}

	@Override
	public void emitEmpty(int start, int end)
	{
	}

	@Override
	public void emitMarker(int position)
	{
		ByteCode.tag(position, 251658240);
	}

	@Override
	public void emitIgnored(int start, int end)
	{
	}
}
