package unnamed;

/** The state a value row is shown in. */
public enum ValueFlag {
    /** The row is shown as seen from a subtype or an outer name. */
    MASKED,
    INACCESSIBLE,
    /** The value changed since the last stop. */
    CHANGED,
    /** The row stands for an error, not a value. */
    IS_ERROR,
    /** The row was added to the workbench. */
    IS_WORKBENCH,
    MODIFICATION_WATCHED,
    ACCESS_WATCHED,
    MODIFICATION_WATCHED_ALL,
    ACCESS_WATCHED_ALL
}
