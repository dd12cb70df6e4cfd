package unnamed;

/** A method or class spec that doesn't read. */
class SpecException extends Exception {
    SpecException(String message) {
        super(message);
    }
}
