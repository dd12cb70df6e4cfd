/*
 * CodeFormat preset fixed to Language.C; only the charset varies.
 */
package unnamed;

import java.nio.charset.Charset;

public class CStyleFormat extends CodeFormat
{
	public CStyleFormat(Charset charset)
	{
		super(Language.C, charset);
	}
}
