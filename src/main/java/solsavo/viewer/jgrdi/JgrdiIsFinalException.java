package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when a final field is to be changed.
 */
public class JgrdiIsFinalException extends ViewerException {

    public JgrdiIsFinalException(String message) {
        super(message);
    }
}
