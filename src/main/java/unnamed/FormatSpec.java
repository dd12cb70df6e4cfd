package unnamed;

/** A text CodeFormatter writes for a structure token, with its layout flags. */
final class FormatSpec
{
	final String text;
	final int length;
	final int flags;

	FormatSpec(String text)
	{
		this(text, 0);
	}

	FormatSpec(String text, int flags)
	{
		this.text = text;
		this.length = text.length();
		this.flags = flags;
	}
}
