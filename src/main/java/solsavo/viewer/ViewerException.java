package solsavo.viewer;

import solsavo.viewer.jgrdi.ValueAndType;

/**
 * A failure while a viewer reads or changes the debuggee; may carry the
 * exception object the debuggee threw.
 */
public class ViewerException extends Exception {

    private final ValueAndType thrown;

    public ViewerException(String message) {
        this(message, null, null);
    }

    public ViewerException(String message, Throwable cause) {
        this(message, cause, null);
    }

    public ViewerException(String message, Throwable cause, ValueAndType thrown) {
        super(message, cause);
        this.thrown = thrown;
    }

    /**
     * @return the exception object thrown in the debuggee, or null
     */
    public ValueAndType getThrown() {
        return thrown;
    }
}
