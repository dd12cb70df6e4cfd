package unnamed;

/** A piece of source text: the offsets of its first and last character. */
public class ExprValue
{
	private final int start;
	private final int end;

	public ExprValue(int start, int end)
	{
		this.start = start;
		this.end = end;
	}

	public int getStart()
	{
		return start;
	}

	public int getEnd()
	{
		return end;
	}

	public String getText(char[] source)
	{
		return new String(source, start, end - start + 1);
	}

	public String extract(String source)
	{
		return source.substring(start, end + 1);
	}
}
