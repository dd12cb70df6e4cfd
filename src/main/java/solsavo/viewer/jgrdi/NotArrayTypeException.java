package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when an array operation is asked of a type that is no array type.
 */
public class NotArrayTypeException extends ViewerException {

    public NotArrayTypeException(String message) {
        super(message);
    }
}
