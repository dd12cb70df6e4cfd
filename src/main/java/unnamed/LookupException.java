package unnamed;

/**
 * Thrown when a type or method signature cannot be read.
 */
public class LookupException extends Exception {

    public LookupException(String message) {
        super(message);
    }
}
