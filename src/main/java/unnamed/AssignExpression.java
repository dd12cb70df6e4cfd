/*
 * Evaluates plain and compound assignments to a place such as a variable or field. The right side
 * is evaluated first; for a compound operator the old value is then read, combined by the operator
 * without its trailing "=", converted to the place's type, stored and returned.
 */
package unnamed;

/** target = value, or a compound assignment like target += value. */
class AssignExpression extends CachedExpression {
    private final EvalContext2 context;
    private final CachedExpression target;
    private final String operator;
    private final CachedExpression value;

    AssignExpression(EvalContext2 context, CachedExpression target, String operator, CachedExpression value,
            ExpressionHost<?> host) {
        super(host);
        this.context = context;
        this.target = target;
        this.operator = operator;
        this.value = value;
    }

    @Override
    public ValueResult computeValue() throws EvalException, BoolException {
        if (!(target instanceof LvalueExpression)) {
            // A target that is not an LvalueExpression is handed to UnassignableAssigner before
            // the cast.
            new UnassignableAssigner().assign(null);
        }
        LvalueExpression place = (LvalueExpression) target;
        ValueAssigner assigner = place.assigner();
        ValueResult result = value.getValue2();
        if (!operator.equals("=")) {
            ValueResult old = assigner.getTarget();
            // A compound assignment needs an old value, so a null one stops it with an error
            // instead of storing anything.
            if (old == null) {
                throw new EvalException(context, "variable might not have been initialized");
            }
            // "+=" becomes "+" by cutting off the last character, and ">>>=" becomes ">>>".
            result = AbstractTypedExpression.apply(context, operator.substring(0, operator.length() - 1), old, result);
        }
        // Converting before storing means that for "int i; i += 1.5" the value 1.5 is stored and
        // returned as an int.
        result = context.convert(result, place.targetType);
        assigner.assign(result.toValue());
        return result;
    }

    @Override
    public boolean computeFlag() {
        return false;
    }
}
