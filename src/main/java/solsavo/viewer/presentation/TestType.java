package solsavo.viewer.presentation;

/**
 * How a test of the score tables compares a name.
 */
enum TestType {
    /** The name contains the text. */
    CONTAINS,
    /** The name equals the text. */
    EQ
}
