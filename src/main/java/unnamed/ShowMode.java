package unnamed;

/** Which members a call dialog lists. */
public enum ShowMode {
    /** Each member once, the most visible declaration of it. */
    SHOW_DEFAULT,
    /** The members visible at the chosen access level. */
    SHOW_VISIBLE,
    /** The members declared in the chosen class. */
    SHOW_DECLARED_IN,
    SHOW_ALL
}
