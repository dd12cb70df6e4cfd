package unnamed;

/** A statement step was refused (cancelled, not assignable, not declared). */
class BoolException extends EvaluateException {
    BoolException(String message) {
        super(null, message);
    }
}
