package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Thrown when the local variables of a frame cannot be read.
 */
public class LocalsNotAvailableException extends ViewerException {

    /** True when the frame can never have locals (native, synthetic, no frame). */
    private final boolean permanent;

    public LocalsNotAvailableException(String message, boolean permanent) {
        super(message);
        this.permanent = permanent;
    }

    public boolean isPermanent() {
        return permanent;
    }
}
