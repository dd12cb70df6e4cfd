package unnamed;

/**
 * An event kept in a PendingEventQueue; no code reads more of it.
 */
interface EventRecord {
}
