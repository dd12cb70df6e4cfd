package unnamed;

import java.nio.charset.Charset;

/** The text of a file as read and decoded by FileUtils, or why it couldn't be. */
public class DecodedDocument
{
	boolean exists;
	String error;
	String warning;
	long lastModified;
	// decoding failed in the charset asked for
	boolean replacementUsed;
	boolean bomFound;
	Charset bomCharset;
	char[] text;
	int length;

	public String getError()
	{
		return error;
	}

	public boolean needsLatin1Fallback()
	{
		return replacementUsed;
	}

	/** Drops a byte order mark the decoder left at the start of the text. */
	public void stripBom()
	{
		if (text != null && length > 0 && text[0] == '\ufeff')
		{
			System.arraycopy(text, 1, text, 0, length - 1);
			length--;
		}
	}

	public char[] getChars()
	{
		return text;
	}

	public int getLength()
	{
		return length;
	}
}
