package unnamed;

/** What a call dialog calls: a method of an object or class, or a constructor making a new object. */
enum MemberKind {
    METHOD,
    CONSTRUCTOR
}
