package unnamed;

/** What a lexer scans for: the structure view, tracing, evaluation, compiling or brace-depth info. */
public enum ParseMode
{
	CSD, CPG, EVAL, COMP, INFO, INFO2, INFO3
}
