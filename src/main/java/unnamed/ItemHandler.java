package unnamed;

/**
 * The handler a DataPopupMenu holds; no code reads more of it.
 */
interface ItemHandler {
}
