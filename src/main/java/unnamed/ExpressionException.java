package unnamed;

/** The arguments entered for a scope don't make one. */
class ExpressionException extends Exception {
    ExpressionException(String message) {
        super(message);
    }
}
