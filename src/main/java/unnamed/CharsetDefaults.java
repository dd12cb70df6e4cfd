package unnamed;

import java.nio.charset.Charset;

/** The settings of the program as a whole: code view options, and the charset files are read and written in. */
public class CharsetDefaults extends RenderContext
{
	private static final CharsetDefaults instance = new CharsetDefaults();
	private Charset charset = Charset.defaultCharset();

	private CharsetDefaults()
	{
		super(-1);
	}

	public static CharsetDefaults getInstance()
	{
		return instance;
	}

	public static Charset getDefaultCharset()
	{
		return instance.charset;
	}
}
