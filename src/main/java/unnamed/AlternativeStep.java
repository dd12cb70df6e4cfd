/*
 * Tries child steps in list order and returns the first non-null target after exclusion filtering,
 * or null when the list is null or every child yields null. When scoped, the whole search runs
 * between context.begin() and context.end(), and end sits in a finally block so the two stay
 * paired on return and on exceptions.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class AlternativeStep extends ExcludingStep {
    private final List<? extends ExcludingStep> steps;
    private final boolean scoped;
    final EvalContext2 context;
    /**
     * Message for the cancellation BoolException, built once at class load by unmask and decode.
     */
    private static final String interruptMessage = decode(91, unmask(""));

    AlternativeStep(EvalContext2 context2, Collection<MarkerNode> collection, List<? extends ExcludingStep> list, boolean flag, ExpressionHost expressionhost) {
        super(context2, collection, expressionhost);
        this.context = context2;
        this.steps = list;
        this.scoped = flag;
    }

    // returns the filtered result of the first step that yields a target
    @Override
    public NamedTarget evaluate() throws EvalException, BoolException {
        if (this.scoped) {
            this.context.begin();
        }
        try {
            if (this.steps == null) {
                return null;
            } else {
                for (Iterator iterator = this.steps.iterator(); iterator.hasNext(); ) {
                    ExcludingStep step = (ExcludingStep) iterator.next();
                    // Cancellation is checked before each child, so it stops the search between
                    // children but cannot interrupt a child that is already running.
                    if (this.context.cancel.isCancelled()) {
                        throw new BoolException(interruptMessage);
                    }

                    NamedTarget il = step.evaluate();
                    if (il != null) {
                        // The first non-null result ends the search even if filter turns it into
                        // null; later children are not tried.
                        return this.filter(il);
                    }
                }

                return null;
            }
        } finally {
            if (this.scoped) {
                this.context.end();
            }

        }
    }

    private static char[] unmask(
            String s
    ) {
        char[] c            = s.toCharArray();
        if (c.length == 1) { c[0] ^= 25; }
        return c;
    }

    private static String decode(
            int seed,
            char[] c
    ) {
        for (int i = 0; i < c.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 30;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 12;
                    break;
                case 3:
                    mask = 107;
                    break;
                case 4:
                    mask = 18;
                    break;
                case 5:
                    mask = 46;
                    break;
                default:
                    mask = 25;
                    break;
            }
            // Each char is XORed with the seed combined with a mask picked by its index modulo 7.
            c[i] = (char) (c[i] ^ (seed ^ mask));
        }
        return new String(c).intern();
    }
}
