package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when a value text cannot be read as the asked type.
 */
public class BadFormatException extends ViewerException {

    public BadFormatException(String message) {
        super(message);
    }
}
