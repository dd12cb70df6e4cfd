package solsavo.viewer;

/**
 * What the host tells a viewer of an update, and what the viewer hands back.
 */
public interface ViewerUpdateData {

    /** @return whether the viewer starts afresh (a new value, not a step) */
    boolean isReset();

    /** Keeps the index expressions the viewer now uses. */
    void changeIndexes(String indexExpressions);
}
