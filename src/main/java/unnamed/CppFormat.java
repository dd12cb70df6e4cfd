/*
 * CodeFormat preset fixed to Language.CPP; only the charset varies.
 */
package unnamed;

import java.nio.charset.Charset;

public class CppFormat extends CodeFormat
{
	public CppFormat(Charset charset)
	{
		super(Language.CPP, charset);
	}
}
