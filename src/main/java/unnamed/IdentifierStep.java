/*
 * Yields a fresh IdentifierName for its fixed name on each evaluation; filter leaves it unchanged
 * because it only drops LiteralName targets.
 */
package unnamed;

import java.util.Collection;

class IdentifierStep extends ExcludingStep {
    private final String name;
    final EvalContext2 context;

    IdentifierStep(EvalContext2 context2, Collection<MarkerNode> collection, String s, ExpressionHost expressionhost) {
        super(context2, collection, expressionhost);
        this.context = context2;
        this.name = s;
    }

    @Override
    public NamedTarget evaluate() {
        return this.filter(new IdentifierName(this.name));
    }
}
