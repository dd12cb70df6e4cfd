package solsavo.viewer;

/**
 * Where a frame's name label sits across the frame.
 */
public enum LabelHorzPosition {
    LEFT,
    CENTER,
    RIGHT
}
