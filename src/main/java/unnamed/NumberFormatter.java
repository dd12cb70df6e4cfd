package unnamed;

/**
 * The check of settings files (IdentifierStyle): reads them with IdentifierSettings, which
 * reports malformed numbers and strings left open. The first error, with line and caret, or null.
 */
final class NumberFormatter
{
	private NumberFormatter()
	{
	}

	static String format(CharsetDefaults settings, char[] text, int length, String name)
	{
		return new IdentifierSettings().scanAll(settings, text, length, name);
	}
}
