package unnamed;

/**
 * A dialog open on a debugging session, which the debug panel tells when the session goes.
 */
interface DialogCallbacks {

    /** Closes the dialog: its session is going. */
    void close();

    /** Lets the dialog take up the session's new state. */
    void reset();
}
