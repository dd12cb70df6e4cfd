package solsavo.viewer.presentation;

/**
 * What is selected in a view.
 */
public enum SelectionType {
    NONE,
    /** A field: the value cells of one index in every node. */
    FIELD,
    /** A node. */
    CONTAINER,
    /** A value cell of one node. */
    VALUE
}
