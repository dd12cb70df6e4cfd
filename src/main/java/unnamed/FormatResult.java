package unnamed;

/** The text CodeFormatter laid out: characters and their styles, and where each line's flags start. */
public class FormatResult
{
	public char[] text;
	public char[] styles;
	public int length;
	public int[] lineOffsets;
	public byte[] lineFlags;
}
