package solsavo.viewer;

import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * The value a viewer shows, with its declared type.
 */
public interface ViewerValueData {

    Value getValue();

    Type getDeclaredType();

    /** @return the declared type, or the value's own type where the declared one says less */
    Type getEffectiveDeclaredType();

    /** @return the index expressions the user gave the viewer, or null */
    String getIndexExpressions();
}
