/*
 * A step that never names a target: evaluate always returns null, while the constructor still
 * builds the exclusion set from the markers.
 */
package unnamed;

import java.util.Collection;

class NullStep extends ExcludingStep {
    final EvalContext2 context;

    NullStep(EvalContext2 context2, Collection<MarkerNode> collection, ExpressionHost expressionhost) {
        super(context2, collection, expressionhost);
        this.context = context2;
    }

    @Override
    public NamedTarget evaluate() throws EvalException, BoolException {
        return null;
    }
}
