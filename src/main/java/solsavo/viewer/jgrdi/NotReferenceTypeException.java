package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when a member is asked of a primitive type.
 */
public class NotReferenceTypeException extends ViewerException {

    public NotReferenceTypeException(String message) {
        super(message);
    }
}
