package unnamed;

/** What a single character is to a lexer: no token, a token of its own, or an operator. */
public enum CharClass
{
	N, Y, O
}
