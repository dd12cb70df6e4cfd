package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/** The settings of the program as a whole: code view options, and the charset files are read and written in. */
public class CharsetDefaults extends RenderContext
{
	private static final CharsetDefaults instance = new CharsetDefaults();
	private Charset charset = Charset.defaultCharset();
	/** Told when the settings have changed, to show their text anew. */
	private final List<CompletionCallback> listeners = new ArrayList<CompletionCallback>();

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

	public void register(CompletionCallback listener)
	{
		listeners.add(listener);
	}

	/** Tells the listeners that the settings have changed. */
	public void fireChanged()
	{
		for (CompletionCallback listener : listeners)
			listener.onFinish();
	}

	/** Lets go of the listeners once the settings are no longer used. */
	public void dispose()
	{
		listeners.clear();
	}
}
