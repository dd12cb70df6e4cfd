package unnamed;

/** A text that can't be decoded or encoded in a charset; index: the first character that failed, or -1. */
public class CodingException extends Exception
{
	private final int index;

	public CodingException(String message, int index)
	{
		super(message);
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}
}
