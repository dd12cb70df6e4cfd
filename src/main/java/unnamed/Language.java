package unnamed;

import java.util.function.Supplier;

/** The kinds of source the editor knows, in the order of their kind numbers (the program's code takes 1 for Java). */
public enum Language
{
	C("C", null, true, true, "c", "h"),
	JAVA("Java", Lexer::new, false, true, "java"),
	CPP("C++", null, true, true, "cpp", "cc", "cxx", "hpp", "hh"),
	PYTHON("Python", new KeywordStyle(), false, "py"),
	XML("XML", () -> new LiteralStyle().getProvider(), false, false, "xml"),
	KOTLIN("Kotlin", ScriptLexer::new, false, true, "kt", "kts"),
	// kinds known by their style only: named, coloured and checked as it says
	COMMENTED(new CommentStyle()),
	SETTINGS(new IdentifierStyle());

	final String label;
	final String[] extensions;
	final boolean lineContinuation;
	final boolean braces;
	private final Supplier<RangeFormatter> lexer;
	/** The kind's style: its letter, colour, lexer and check; null where there is none. */
	final BaseStyle style;

	Language(String label, Supplier<RangeFormatter> lexer, boolean lineContinuation, boolean braces,
			String... extensions)
	{
		this.label = label;
		this.lexer = lexer;
		this.lineContinuation = lineContinuation;
		this.braces = braces;
		this.extensions = extensions;
		style = null;
	}

	Language(String label, BaseStyle style, boolean braces, String... extensions)
	{
		this.label = label;
		this.style = style;
		lexer = style::getProvider;
		lineContinuation = false;
		this.braces = braces;
		this.extensions = extensions;
	}

	Language(BaseStyle style)
	{
		this(style.title, style, false);
	}

	/** A lexer for colouring this kind of source (the style's is shared), or null where there is none. */
	RangeFormatter newLexer()
	{
		return lexer == null ? null : lexer.get();
	}
}
