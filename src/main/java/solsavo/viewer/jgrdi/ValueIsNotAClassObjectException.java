package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when a value given as a class is no class object.
 */
public class ValueIsNotAClassObjectException extends ViewerException {

    public ValueIsNotAClassObjectException(String message) {
        super(message);
    }
}
