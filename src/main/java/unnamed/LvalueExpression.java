package unnamed;

/** An expression that names a place a value may be assigned to: a variable, a field, an array element. */
abstract class LvalueExpression extends CachedExpression {
    /** The declared type of the place the last assigner() found; null when unknown. */
    String targetType;

    LvalueExpression(ExpressionHost<?> host) {
        super(host);
    }

    /** What assigning to this place writes through; its target is the place's current value (null if unassigned). */
    abstract ValueAssigner assigner() throws EvalException, BoolException;

    @Override
    public boolean computeFlag() {
        return false;
    }
}
