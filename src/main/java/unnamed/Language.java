package unnamed;

import java.util.function.Supplier;

/** The kinds of source the editor knows, in the order of their kind numbers. */
public enum Language
{
	C("C", null, true, true, "c", "h"),
	CPP("C++", null, true, true, "cpp", "cc", "cxx", "hpp", "hh"),
	PYTHON("Python", SourceTokenizer::new, false, false, "py"),
	JAVA("Java", Lexer::new, false, true, "java"),
	XML("XML", () -> new LiteralStyle().getProvider(), false, false, "xml"),
	KOTLIN("Kotlin", ScriptLexer::new, false, true, "kt", "kts");

	final String label;
	final String[] extensions;
	final boolean lineContinuation;
	final boolean braces;
	private final Supplier<RangeFormatter> lexer;

	Language(String label, Supplier<RangeFormatter> lexer, boolean lineContinuation, boolean braces,
			String... extensions)
	{
		this.label = label;
		this.lexer = lexer;
		this.lineContinuation = lineContinuation;
		this.braces = braces;
		this.extensions = extensions;
	}

	/** A new lexer for colouring this kind of source, or null where there is none. */
	RangeFormatter newLexer()
	{
		return lexer == null ? null : lexer.get();
	}
}
