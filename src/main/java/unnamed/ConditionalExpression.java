/*
 * Picks one of two cached sub-expressions by a condition: the context judges the condition's
 * value, and only the chosen branch's value is read.
 */
package unnamed;

/** condition ? whenTrue : whenFalse */
class ConditionalExpression extends CachedExpression {
    private final EvalContext2 context;
    private final CachedExpression condition;
    private final CachedExpression whenTrue;
    private final CachedExpression whenFalse;

    ConditionalExpression(EvalContext2 context, CachedExpression condition, CachedExpression whenTrue,
            CachedExpression whenFalse, ExpressionHost<?> host) {
        super(host);
        this.context = context;
        this.condition = condition;
        this.whenTrue = whenTrue;
        this.whenFalse = whenFalse;
    }

    @Override
    public ValueResult computeValue() throws EvalException, BoolException {
        return context.evaluateCondition(condition.getValue2()).matched ? whenTrue.getValue2() : whenFalse.getValue2();
    }

    @Override
    public boolean computeFlag() throws BoolException {
        // The flag holds only if the flags of all three parts hold, including the branch not
        // taken; the checks stop at the first false flag.
        return condition.getFlag() && whenTrue.getFlag() && whenFalse.getFlag();
    }
}
