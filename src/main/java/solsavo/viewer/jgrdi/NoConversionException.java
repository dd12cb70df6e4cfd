package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when a value cannot be converted to the asked primitive.
 */
public class NoConversionException extends ViewerException {

    public NoConversionException(String message) {
        super(message);
    }
}
