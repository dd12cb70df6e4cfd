package solsavo.viewer;

/**
 * Where a viewer's sub viewer panel goes.
 */
public enum SubviewerPosition {
    BOTTOM
}
