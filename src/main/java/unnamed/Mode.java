package unnamed;

/**
 * A mode a ModeSet may hold; no code names one.
 */
public enum Mode {
}
