package unnamed;

/**
 * The session a console log belongs to; no code reads more of it.
 */
interface Session {
}
