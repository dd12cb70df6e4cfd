package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when an object operation is asked of a primitive or null value.
 */
public class ValueIsNotAnObjectException extends ViewerException {

    public ValueIsNotAnObjectException(String message) {
        super(message);
    }
}
