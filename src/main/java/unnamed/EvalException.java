package unnamed;

/** A statement step failed at a place of the evaluated text. */
class EvalException extends EvaluateException {
    EvalException(EvalContext2 context, String message) {
        super(context, message);
    }
}
