package unnamed;

/** A statement of the evaluated text; a non-null result ends the enclosing statements early. */
public abstract class Evaluator {
    public abstract EvalResult evaluate() throws EvaluateException;
}
