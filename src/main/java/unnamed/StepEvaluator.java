package unnamed;

/** A statement step run where an Evaluator stands: a loop body, a switch entry, a for's init and update. */
class StepEvaluator extends Evaluator {
    private final ExcludingStep step;

    StepEvaluator(ExcludingStep step) {
        this.step = step;
    }

    @Override
    public EvalResult evaluate() throws EvaluateException {
        NamedTarget target = step.evaluate();
        // a break (LiteralName) or continue (IdentifierName) goes on as the loops and switches know it
        if (target instanceof LiteralName) {
            return new NamedRef(((LiteralName) target).getName());
        }
        if (target instanceof IdentifierName) {
            return new StringRef(((IdentifierName) target).getName());
        }
        return (ObjectResult) target;
    }
}
