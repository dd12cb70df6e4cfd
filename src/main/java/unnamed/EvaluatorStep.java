/*
 * Runs a wrapped Evaluator as one statement step of a block and turns its EvalResult into the
 * step's NamedTarget. A NamedRef becomes a LiteralName passed through filter, a StringRef becomes
 * an IdentifierName, and any other result, null included, is cast to ObjectResult.
 */
package unnamed;

import java.util.Collection;

/** A loop, switch, return or import (an Evaluator) run as a statement step of a block. */
class EvaluatorStep extends ExcludingStep {
    private final Evaluator evaluator;

    EvaluatorStep(EvalContext2 context, Collection<MarkerNode> labels, Evaluator evaluator, ExpressionHost<?> host) {
        super(context, labels, host);
        this.evaluator = evaluator;
    }

    @Override
    public NamedTarget evaluate() throws EvalException, BoolException {
        EvalResult result;
        try {
            result = evaluator.evaluate();
        }
        catch (EvalException | BoolException e) {
            throw e;
        }
        catch (EvaluateException e) {
            EvalException failed = new EvalException(context, e.getMessage());
            failed.thrown = e.thrown;
            throw failed;
        }
        if (result instanceof NamedRef) {
            return filter(new LiteralName(((NamedRef) result).getName()));
        }
        if (result instanceof StringRef) {
            return new IdentifierName(((StringRef) result).getValue());
        }
        return (ObjectResult) result;
    }
}
