package unnamed;

/**
 * How the type of a shown value relates to the type it is declared or looked at as;
 * value rows mark themselves by it.
 */
public enum ValueMarker {
    /** Unrelated types. */
    NONE,
    /** No type to compare. */
    NOT_APPLICABLE,
    /** Not yet compared: the plain row marker. */
    MARKER,
    /** The same class. */
    CLASS,
    /** The value's type is a supertype. */
    SUPER,
    /** The value's type is a subtype. */
    SUB,
    /** The value's class implements the interface. */
    INTERFACE,
    /** The value's class does not implement the interface directly. */
    SUB_INTERFACE,
    /** The class implements the value's interface. */
    IMPLEMENTATION
}
