package unnamed;

/**
 * What a change event of a session's thread tree tells: a new selection or new tree content.
 */
public enum ChangeMode {
    SELECTION,
    UPDATE
}
