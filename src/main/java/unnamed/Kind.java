package unnamed;

/**
 * From where a member is reached, deciding which access modifiers admit it.
 */
public enum Kind {
    /** Only public members. */
    PUBLIC,
    /** Public, protected and package members (a subclass in another package sees protected ones). */
    PPP,
    /** Members of the same package. */
    PACKAGE,
    /** From inside the class itself: all members, private ones within the same top-level class. */
    CLASS,
    /** Through super: as from the superclass of the caller. */
    SUPER
}
