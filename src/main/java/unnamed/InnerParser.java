package unnamed;

/**
 * The reader a ComponentSlot holds; no code reads more of it.
 */
interface InnerParser {
}
