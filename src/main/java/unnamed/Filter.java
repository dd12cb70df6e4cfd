package unnamed;

/** What an enclosing edit of the selection puts around it. */
public enum Filter
{
	ENCLOSE_BRACES, ENCLOSE_PAREN, ENCLOSE_ML_COMMENT
}
