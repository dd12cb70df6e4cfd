package solsavo.viewer.jgrdi;

/**
 * How closely one scope must match another.
 */
public enum ScopeTest {
    /** Any scope matches. */
    NONE,
    /** The method must match. */
    METHOD,
    /** The method and the line must match. */
    LINE
}
