package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when a type has no constructor for the asked arguments.
 */
public class NoSuchConstructorException extends ViewerException {

    public NoSuchConstructorException(String message) {
        super(message);
    }
}
