package unnamed;

/**
 * Counts of debugger events of this run.
 */
final class Statistics {

    /** Attach attempts the target refused. */
    static int refusedCount;

    private Statistics() {
    }
}
