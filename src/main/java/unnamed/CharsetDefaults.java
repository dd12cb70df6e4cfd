package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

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
		load();
	}

	public static CharsetDefaults getInstance()
	{
		return instance;
	}

	public static CharsetDefaults getCurrent()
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

	/** Reports an internal error: a call without the settings it needs. */
	public void reportError(int code)
	{
		throw new InternalError("settings missing (" + code + ")");
	}

	// ---- the options of the settings dialogs, kept in the user preferences ----

	/** The units lengths are shown in: inches (the base unit), centimetres, millimetres, points. */
	static final UnitDefinition[] defaultUnit = { new UnitDefinition("in", 1, 0), new UnitDefinition("cm", 2.54, 0),
		new UnitDefinition("mm", 25.4, 0), new UnitDefinition("pt", 72, 0) };
	/** Whether the print settings show the text tab before the page tab. */
	boolean csdFirst;

	/** The program's settings have no options of the older or extended print layout. */
	boolean isLegacyMode()
	{
		return false;
	}

	boolean isExtendedMode()
	{
		return false;
	}

	/** Tells the listeners that the settings of one page (part) of the settings have changed. */
	void selectPage(int page)
	{
		for (CompletionCallback listener : listeners)
			listener.onResult(page, null, null);
	}

	/** An option's value as text, or null where it has none. */
	String getString(int option)
	{
		Object value = options[option] != null ? getOption(option) : null;
		return value == null ? null : value.toString();
	}

	static Preferences preferences()
	{
		return Preferences.userNodeForPackage(CharsetDefaults.class).node("options");
	}

	/** Keeps the options in the user preferences: whether the default is used, the kind of value and the value. */
	void save()
	{
		Preferences prefs = preferences();
		for (int i = 0; i < options.length; i++) {
			Object value = optionValues[i];
			if (options[i] == null || value == null)
				continue;
			char type = value instanceof BooleanValue ? 'B' : value instanceof Double ? 'D' : value instanceof Integer ? 'I' : 'S';
			prefs.put(Integer.toString(i), (optionSelected[i] ? "1" : "0") + type + value);
		}
		try {
			prefs.flush();
		}
		catch (BackingStoreException e) {
			ConsoleLog.errorLn(e.toString());
		}
	}

	/** Reads the options kept by {@link #save()}; an option kept in a form it can't take keeps its default. */
	void load()
	{
		Preferences prefs = preferences();
		for (int i = 0; i < options.length; i++) {
			String kept = options[i] == null ? null : prefs.get(Integer.toString(i), null);
			if (kept == null || kept.length() < 2)
				continue;
			String text = kept.substring(2);
			try {
				optionValues[i] = switch (kept.charAt(1)) {
					case 'B' -> new BooleanValue(Boolean.parseBoolean(text));
					case 'D' -> Double.valueOf(text);
					case 'I' -> Integer.valueOf(text);
					default -> text;
				};
				optionSelected[i] = kept.charAt(0) == '1';
			}
			catch (NumberFormatException e) {
				// keeps the default
			}
		}
		takeAsCommitted();
	}
}
