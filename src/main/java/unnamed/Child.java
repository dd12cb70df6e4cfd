package unnamed;

/**
 * An item listed by an ItemsTextEvent; no code reads more of it.
 */
public interface Child {
}
