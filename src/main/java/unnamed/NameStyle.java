package unnamed;

/**
 * How long a description of a JDI failure is.
 */
public enum NameStyle {
    SHORT,
    LONG,
    FULL
}
