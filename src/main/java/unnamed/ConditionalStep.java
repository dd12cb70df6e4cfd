/*
 * Chooses one step to run from a main condition and an ordered branch list, with each condition
 * evaluated through context.evaluateCondition. A matching main condition runs fallback; otherwise
 * the first branch that has no condition or a matching one runs, and null results when none
 * applies.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class ConditionalStep extends ExcludingStep {
    private final CachedExpression condition;
    private final ExcludingStep fallback;
    private final List<Branch> branches;
    final EvalContext2 context;

    ConditionalStep(
            EvalContext2 context2,
            Collection<MarkerNode> collection,
            CachedExpression cachedexpression,
            ExcludingStep excludingstep,
            List<Branch> list,
            ExpressionHost expressionhost
    ) {
        super(context2, collection, expressionhost);
        this.context = context2;
        this.condition = cachedexpression;
        this.fallback = excludingstep;
        this.branches = list;
    }

    @Override
    public NamedTarget evaluate() throws EvalException, BoolException {
        Outcome outcome = this.context.evaluateCondition(this.condition.getValue2());
        if (outcome.matched) {
            // Unlike branch results, fallback's result is returned without passing through filter.
            return this.fallback.evaluate();
        } else {
            if (this.branches != null) {
                for (Iterator iterator = this.branches.iterator(); iterator.hasNext(); ) {
                    Branch branch = (Branch)iterator.next();
                    // a branch without a condition always runs
                    if (branch.condition == null) {
                        return this.filter(branch.body.evaluate());
                    }

                    // Conditions are evaluated lazily, so conditions of branches after the first
                    // match are never evaluated.
                    Outcome outcome1 = this.context.evaluateCondition(branch.condition.getValue2());
                    if (outcome1.matched) {
                        return this.filter(branch.body.evaluate());
                    }
                }
            }

            // Reached when branches is null or when no branch matches.
            return null;
        }
    }
}
