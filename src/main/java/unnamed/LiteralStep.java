/*
 * Yields a new LiteralName for its fixed name on each evaluation, or null when that name matches
 * one of the step's excluded marker texts.
 */
package unnamed;

import java.util.Collection;

class LiteralStep extends ExcludingStep {
    private final String name;
    final EvalContext2 context;

    LiteralStep(EvalContext2 context2, Collection<MarkerNode> collection, String s, CachedExpression cachedexpression, ExpressionHost expressionhost) {
        super(context2, collection, expressionhost);
        this.context = context2;
        this.name = s;
    }

    @Override
    public NamedTarget evaluate() {
        return this.filter(new LiteralName(this.name));

    }
}
