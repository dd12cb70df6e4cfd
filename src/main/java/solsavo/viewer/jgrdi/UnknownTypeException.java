package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when a type name is not known.
 */
public class UnknownTypeException extends ViewerException {

    public UnknownTypeException(String message) {
        super(message);
    }
}
