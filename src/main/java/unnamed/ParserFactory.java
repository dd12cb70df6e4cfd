package unnamed;

import java.util.EnumSet;

/** Makes the parser of a text for SourceFileUtils.createParser. */
final class ParserFactory {
	private ParserFactory() {
	}

	/** A parser of the text from the offset, read with the settings, its errors naming the input name. */
	static GrammarParser build(InputSource2 settings, char[] chars, int offset, String name, EnumSet<SearchOption> options) {
		return new GrammarParser(settings, chars, offset, name, ParseMode.CSD, new ByteCodeEmitter());
	}
}
