/*
 * Base for steps whose evaluate returns a NamedTarget. It holds a set of excluded names read from
 * marker nodes' source text, and subclasses pass results through filter to drop excluded literal
 * names.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

abstract class ExcludingStep extends DelegatingExpression {
    /**
     * Stays null when no markers are given; isExcluded and filter then treat every name as
     * allowed.
     */
    private Set<String> excluded;
    final EvalContext2 context;

    ExcludingStep(EvalContext2 context) {
        super();
        this.context = context;
    }

    ExcludingStep(EvalContext2 context, Collection<MarkerNode> collection, ExpressionHost expressionhost) {
        super(expressionhost);
        this.context = context;
        if (collection != null && !collection.isEmpty()) {
            this.excluded = new HashSet<>();

            for (MarkerNode markernode : collection) {
                this.excluded.add(markernode.getPosition().extract(context.sourceText));
            }
        }
    }

    public abstract NamedTarget evaluate() throws EvalException, BoolException;

    public boolean isExcluded(String s) {
        return this.excluded != null && this.excluded.contains(s);
    }

    // drops literal names that are in the excluded set
    public NamedTarget filter(NamedTarget namedtarget) {
        if (namedtarget instanceof LiteralName && this.excluded != null) {
            LiteralName literalname = (LiteralName)namedtarget;
            // Only LiteralName targets are checked; an IdentifierName with an excluded name passes
            // through unchanged.
            return this.excluded.contains(literalname.getName()) ? null : namedtarget;
        }
        else {
            return namedtarget;
        }
    }
}
