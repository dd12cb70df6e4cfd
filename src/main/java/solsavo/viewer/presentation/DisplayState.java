package solsavo.viewer.presentation;

import solsavo.viewer.jgrdi.Value;

/**
 * Four fields used with {@link PresentationNodeView}.
 * 
 * <p>The {@link #updated} flag, if true, indicates that the current state
 * doesn't share the same value as immediately prior.
 */
class DisplayState {
    /** The value while this state is in effect */
    Value value;

    /** Display text that is derived */
    String text;

    /** If the value is primitive */
    boolean primitive;

    /** If the value has changed */
    boolean updated;
}
