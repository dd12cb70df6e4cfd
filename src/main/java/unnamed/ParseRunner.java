/*
 * Runs a GrammarParser in CSD mode with a shared ByteCodeEmitter, returning the formatted
 * ParseException2 text on failure or null on success.
 */
package unnamed;

public class ParseRunner
{
	public static String runParse(CharsetDefaults defaults, char[] text, int length, String name)
	{
		GrammarParser gp = new GrammarParser(defaults, text, length, name, ParseMode.CSD, input);
		try
		{
			gp.parse();
		}
		catch (ParseException2 pe)
		{
			return ExceptionFormatter.format(pe);
		}
		return null;
	}

	private static final CodeEmitter input = new ByteCodeEmitter();
}
