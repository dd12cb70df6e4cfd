/*
 * Evaluates a unary operation for the debugger's expression evaluator. The operator string chooses
 * between a cast, instanceof, logical not, increment or decrement, and the numeric + - ~. Cast and
 * instanceof resolve typeName in the debuggee through canonical(). Increments and decrements write
 * back through the operand's assigner. The numeric path promotes the operand and works on a copy.
 * computeFlag holds only for operators without side effects, and only when the operand's flag
 * holds.
 */
package unnamed;

import com.sun.jdi.Type;

/** A unary operator (+ - ~ !, ++ and -- before or after), a cast to typeName, or instanceof typeName. */
class UnaryExpression extends CachedExpression {
    private final EvalContext2 context;
    private final String operator;
    private final CachedExpression operand;
    private final String typeName;

    UnaryExpression(EvalContext2 context, String operator, CachedExpression operand, String typeName,
            ExpressionHost<?> host) {
        super(host);
        this.context = context;
        this.operator = operator;
        this.operand = operand;
        this.typeName = typeName;
    }

    /** The type named as the debuggee knows it (primitive names stay as they are). */
    private String canonical() throws EvalException {
        Type type = context.findType(typeName);
        if (type == null) {
            throw new EvalException(context, "cannot find type " + typeName);
        }
        return type.name();
    }

    @Override
    public ValueResult computeValue() throws EvalException, BoolException {
        switch (operator) {
        case "cast":
            return context.convert(operand.getValue2(), canonical());
        case "instanceof": {
            ValueResult value = operand.getValue2();
            // True only for an ArrayResult with a non-null reference whose type is assignable to
            // the named type. Any other value gives false.
            boolean is = value instanceof ArrayResult && ((ArrayResult) value).reference != null
                    && EvalContext.isAssignable(value.type, canonical());
            return new BooleanVariable(context, is);
        }
        case "!": {
            // The condition's result is stored and then toggled, so a matched operand gives false.
            BooleanVariable not = new BooleanVariable(context, context.evaluateCondition(operand.getValue2()).matched);
            not.toggle();
            return not;
        }
        case "++":
        case "--":
        case "post++":
        case "post--":
            return step();
        default:
            break;
        }
        ValueResult value = context.resolve(operand.getValue2());
        boolean integral = value instanceof IntWrapper || value instanceof LongWrapper
                || value instanceof ShortWrapper || value instanceof ByteWrapper || value instanceof CharWrapper;
        // Values that are not wrappers are rejected. ~ also rejects wrappers other than long, int,
        // short, byte and char, such as float and double.
        if (!(value instanceof ValueWrapper) || operator.equals("~") && !integral) {
            throw new EvalException(context, "bad operand type " + EvalContext.typeOf(value) + " for " + operator);
        }
        // promoted, and a copy: applySign changes the wrapper
        ValueWrapper number = (ValueWrapper) value;
        // long, float and double keep their type, while int, short, byte and char become int. For
        // example, -b on a byte 5 yields an int -5.
        boolean wide = number instanceof LongWrapper || number instanceof FloatWrapper || number instanceof DoubleWrapper;
        SignableWrapper result = (SignableWrapper) context.wrap((wide ? number : number.asInt()).toValue());
        if (!operator.equals("+")) {
            // The operator's first character, '-' or '~', is the sign applied; + leaves the
            // promoted copy as it is.
            result.applySign(operator.charAt(0));
        }
        return result;
    }

    private ValueResult step() throws EvalException, BoolException {
        if (!(operand instanceof LvalueExpression)) {
            new UnassignableAssigner().assign(null);
        }
        LvalueExpression place = (LvalueExpression) operand;
        ValueAssigner assigner = place.assigner();
        ValueResult old = assigner.getTarget();
        // A null target means the variable holds no value yet.
        if (old == null) {
            throw new EvalException(context, "variable might not have been initialized");
        }
        String op = operator.endsWith("++") ? "+" : "-";
        // Adds or subtracts an int 1, then converts back to the target's type. So x++ on a short
        // computes x + 1 and stores the result as a short.
        ValueResult next = context.convert(AbstractTypedExpression.apply(context, op, old, new IntWrapper(context, 1)),
                place.targetType);
        assigner.assign(next.toValue());
        // Postfix forms return the value read before the store, prefix forms the stored one. With
        // x = 3, post++ gives 3 and ++ gives 4, and x becomes 4 either way.
        return operator.startsWith("post") ? old : next;
    }

    @Override
    public boolean computeFlag() throws BoolException {
        // Increment, decrement and instanceof never give a true flag.
        return !operator.endsWith("++") && !operator.endsWith("--") && !operator.equals("instanceof")
                && operand.getFlag();
    }
}
