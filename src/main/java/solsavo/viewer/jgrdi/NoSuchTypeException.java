package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when the debuggee has no type of the asked name.
 */
public class NoSuchTypeException extends ViewerException {

    public NoSuchTypeException(String message) {
        super(message);
    }
}
