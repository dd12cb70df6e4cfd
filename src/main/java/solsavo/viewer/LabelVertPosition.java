package solsavo.viewer;

/**
 * Where a frame's name label sits along the frame.
 */
public enum LabelVertPosition {
    ABOVE,
    CENTER,
    BELOW
}
