package unnamed;

/**
 * Work the debug panel waits for before it lets a session end: a dialog still open on it.
 */
interface SessionTask {

    /** Gives the work up: the session is going. */
    void cancel();

    /** Finishes the work. */
    void complete();
}
