package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when a value does not fit the parameter or field it is given to.
 */
public class BadArgumentException extends ViewerException {

    public BadArgumentException(String message) {
        super(message);
    }
}
