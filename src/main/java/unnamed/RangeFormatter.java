package unnamed;

/**
 * The colouring role of the lexers: scans text[start, length) and writes the style of each
 * character into the low 6 bits of styles (0x40 marks a token start, 0x80 a token end;
 * characters with 0x100 or 0x200 set are left alone). Returns the scan state at the end,
 * to be handed to the scan of the following range.
 */
public interface RangeFormatter
{
	ScanMode tokenize(InputSource2 options, char[] text, char[] styles, int start, int length,
			ScanMode state, ScanMode previous, ErrorListener listener);
}
