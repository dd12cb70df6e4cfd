package solsavo.viewer.presentation;

/**
 * Where an index marker of an array view points.
 */
enum IndexKind {
    /** At an element. */
    ELEMENT,
    /** Past the last element (the index equals the size). */
    END
}
