package unnamed;

/**
 * The owner a BorderlessSplitPane holds; no code reads more of it.
 */
interface WorkPanel {
}
