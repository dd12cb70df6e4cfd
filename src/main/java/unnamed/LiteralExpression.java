/*
 * Holds a literal value from the expression text and makes a value in the debugged VM from it on
 * each computeValue. A string becomes a string mirror in that VM. Numbers, characters and booleans
 * become the matching wrappers. Anything else, null included, becomes an ArrayResult with no
 * reference. The type is looked up by name once, in the constructor.
 */
package unnamed;

/** A literal of the text: a number, character, string, boolean or null. */
class LiteralExpression extends CachedExpression {
    private final EvalContext2 context;
    private final Object literal;

    LiteralExpression(EvalContext2 context, Object literal, String typeName, ExpressionHost<?> host) {
        super(host);
        this.context = context;
        this.literal = literal;
        setType(context.findType(typeName));
    }

    @Override
    public ValueResult computeValue() {
        if (literal instanceof String) {
            // Each evaluation creates a new string mirror in the debugged VM.
            return context.wrap(context.vm.mirrorOf((String) literal));
        }
        if (literal instanceof Integer) {
            return new IntWrapper(context, (Integer) literal);
        }
        if (literal instanceof Long) {
            return new LongWrapper(context, (Long) literal);
        }
        if (literal instanceof Character) {
            return new CharWrapper(context, (Character) literal);
        }
        if (literal instanceof Float) {
            return new FloatWrapper(context, (Float) literal);
        }
        if (literal instanceof Double) {
            return new DoubleWrapper(context, (Double) literal);
        }
        if (literal instanceof Boolean) {
            return new BooleanVariable(context, (Boolean) literal);
        }
        // Null, and any literal type not tested above, ends here as an empty reference.
        return new ArrayResult(context, null);
    }

    @Override
    public boolean computeFlag() {
        return true;
    }
}
