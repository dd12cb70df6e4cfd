package unnamed;

import java.nio.charset.Charset;

/** How sources of one kind are written: their kind and the charset of their files. */
public class CodeFormat
{
	final Language language;
	final Charset charset;

	public CodeFormat(Language language, Charset charset)
	{
		this.language = language;
		this.charset = charset;
	}
}
