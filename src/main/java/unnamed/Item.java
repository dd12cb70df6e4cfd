package unnamed;

/**
 * An entry of a session's list (a stack frame, a source location), shown by its text.
 */
public interface Item {
}
