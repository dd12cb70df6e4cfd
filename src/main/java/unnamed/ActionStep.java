/*
 * Evaluates a cached expression and discards its value; the step names no target, so evaluate
 * always returns null to whatever step called it.
 */
package unnamed;

import java.util.Collection;

class ActionStep extends ExcludingStep {
    private final CachedExpression action;
    final EvalContext2 context;

    ActionStep(EvalContext2 context2, Collection<MarkerNode> collection, CachedExpression cachedexpression, ExpressionHost expressionhost) {
        super(context2, collection, expressionhost);
        this.context = context2;
        this.action = cachedexpression;
    }

    @Override
    public NamedTarget evaluate() throws EvalException, BoolException {
        this.action.getValue2();
        return null;
    }
}
