package solsavo.viewer;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * The value a viewer is asked to rate itself for.
 */
public interface ViewerPriorityData {

    Value getValue();

    /** @return the effective declared type of the value */
    Type getType();

    DebugContext getContext();
}
