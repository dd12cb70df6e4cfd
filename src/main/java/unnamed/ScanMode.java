package unnamed;

/** The state a lexer is left in at the end of a scanned range (in a comment, a string...). */
public class ScanMode
{
	private static final ScanMode[] SMALL = new ScanMode[8];
	private final int flags;

	static
	{
		for (int i = 0; i < SMALL.length; i++)
			SMALL[i] = new ScanMode(i);
	}

	protected ScanMode(int flags)
	{
		this.flags = flags;
	}

	public static ScanMode of(int flags)
	{
		return flags >= 0 && flags < SMALL.length ? SMALL[flags] : new ScanMode(flags);
	}

	public int getFlags()
	{
		return flags;
	}

	@Override
	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && ((ScanMode) o).flags == flags;
	}

	@Override
	public int hashCode()
	{
		return flags;
	}
}
