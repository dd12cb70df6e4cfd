package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when a type has no method of the asked name and signature.
 */
public class JgrdiNoSuchMethodException extends ViewerException {

    public JgrdiNoSuchMethodException(String message) {
        super(message);
    }
}
