package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when a type has no field of the asked name.
 */
public class JgrdiNoSuchFieldException extends ViewerException {

    public JgrdiNoSuchFieldException(String message) {
        super(message);
    }
}
