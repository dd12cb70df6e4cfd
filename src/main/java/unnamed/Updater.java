package unnamed;

import solsavo.Viewer;

/**
 * Reads a viewer's value again and lets it show the result.
 */
public interface Updater {

    /**
     * @param flags {@link #RESET} to have the viewer start afresh
     */
    void refresh(Viewer viewer, int flags);

    /** Flag: the viewer starts afresh. */
    int RESET = 1;
}
