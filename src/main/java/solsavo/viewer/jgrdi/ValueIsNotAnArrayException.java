package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when an array operation is asked of a value that is no array.
 */
public class ValueIsNotAnArrayException extends ViewerException {

    public ValueIsNotAnArrayException(String message) {
        super(message);
    }
}
