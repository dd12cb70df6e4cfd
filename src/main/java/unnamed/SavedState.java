package unnamed;

/** The read position of a ScriptLexer, saved to back off after looking ahead. */
class SavedState
{
	int currentChar;
	int lookahead;
	int tokenStart;
	int tokenEnd;
	int lineNumber;
	int offset;
}
