/*
 * Evaluates a binary Java operator over two operand expressions and gives its static type. getType
 * asks the subclass's resultType once and caches it through setType. computeValue handles && and
 * || itself, evaluating the right side only when the left does not settle the result, and hands
 * every other operator to apply. apply chooses a case from the operand kinds: string
 * concatenation, arrays, booleans, shifts, then numeric promotion to double, float or long/int.
 * The integral and floating helpers do the arithmetic, and compare turns a comparison sign into
 * the result of a relational operator.
 */
package unnamed;

import java.util.Objects;

import com.sun.jdi.Type;

/** A binary operator of Java (named by name) over two operands; resultType gives the static type. */
abstract class AbstractTypedExpression extends AndExpression {
    final EvalContext2 context;

    AbstractTypedExpression(EvalContext2 context, CachedExpression left, CachedExpression right, String name,
            ExpressionHost<?> host, boolean optional) {
        super(left, right, name, host, optional);
        this.context = context;
    }

    public abstract Type resultType(Type t1, Type t2);

    @Override
    public Type getType() {
        // The type is worked out only on the first call, from both operand types; later calls
        // return the cached value.
        if (type == null) {
            setType(resultType(left.getType(), right.getType()));
        }
        return type;
    }

    @Override
    public ValueResult computeValue() throws EvalException, BoolException {
        if (name.equals("&&") || name.equals("||")) {
            // The left side is evaluated first. For && a false left returns false at once, and for
            // || a true left returns true, so in those cases the right side is never evaluated.
            boolean first = context.evaluateCondition(left.getValue2()).matched;
            // && stops at false, || at true
            if (first == name.equals("||")) {
                return new BooleanVariable(context, first);
            }
            return new BooleanVariable(context, context.evaluateCondition(right.getValue2()).matched);
        }
        return apply(context, name, left.getValue2(), right.getValue2());
    }

    /** The result of the binary operator op on a and b, as Java computes it. */
    static ValueResult apply(EvalContext2 context, String op, ValueResult a, ValueResult b)
            throws EvalException, BoolException {
        // A + where either side has a string type concatenates the text of both sides and mirrors
        // the result into the debuggee.
        if (op.equals("+") && (EvalContext.isStringType(a.type) || EvalContext.isStringType(b.type))) {
            return context.wrap(context.vm.mirrorOf(a.toText() + b.toText()));
        }
        boolean equality = op.equals("==") || op.equals("!=");
        // Two array operands are compared with Objects.equals on their toValue results, before any
        // resolving.
        if (equality && a instanceof ArrayResult && b instanceof ArrayResult) {
            return new BooleanVariable(context, Objects.equals(a.toValue(), b.toValue()) == op.equals("=="));
        }
        ValueResult x = context.resolve(a);
        ValueResult y = context.resolve(b);
        // Only &, |, ^, != and == are answered for two booleans; any other operator falls through
        // to the numeric checks below.
        if (x instanceof BooleanVariable && y instanceof BooleanVariable) {
            boolean p = ((BooleanVariable) x).value;
            boolean q = ((BooleanVariable) y).value;
            switch (op) {
            case "&":
                return new BooleanVariable(context, p & q);
            case "|":
                return new BooleanVariable(context, p | q);
            case "^":
            case "!=":
                return new BooleanVariable(context, p ^ q);
            case "==":
                return new BooleanVariable(context, p == q);
            default:
                break;
            }
        }
        if (!(x instanceof ValueWrapper) || !(y instanceof ValueWrapper)) {
            throw new EvalException(context, "bad operand types for " + op + ": "
                    + EvalContext.typeOf(x) + ", " + EvalContext.typeOf(y));
        }
        ValueWrapper m = (ValueWrapper) x;
        ValueWrapper n = (ValueWrapper) y;
        // The shift distance comes from the right operand as an int, and the result type depends
        // only on the left operand: long if it is a LongWrapper, int otherwise. Java masks the
        // distance, so for an int, 1 << 33 gives 2.
        if (op.startsWith("<<") || op.startsWith(">>")) {
            int distance = n.asInt().value;
            if (m instanceof LongWrapper) {
                long v = ((LongWrapper) m).value;
                return new LongWrapper(context, op.equals("<<") ? v << distance : op.equals(">>") ? v >> distance : v >>> distance);
            }
            int v = m.asInt().value;
            return new IntWrapper(context, op.equals("<<") ? v << distance : op.equals(">>") ? v >> distance : v >>> distance);
        }
        // This follows Java's binary numeric promotion: double beats float, and float beats long
        // and int.
        if (m instanceof DoubleWrapper || n instanceof DoubleWrapper) {
            return floating(context, op, m.asDouble().value, n.asDouble().value, true);
        }
        if (m instanceof FloatWrapper || n instanceof FloatWrapper) {
            return floating(context, op, m.asFloat().value, n.asFloat().value, false);
        }
        return integral(context, op, m.asLong().value, n.asLong().value,
                m instanceof LongWrapper || n instanceof LongWrapper);
    }

    private static ValueResult integral(EvalContext2 context, String op, long a, long b, boolean wide)
            throws EvalException {
        long r;
        switch (op) {
        case "+":
            r = a + b;
            break;
        case "-":
            r = a - b;
            break;
        case "*":
            r = a * b;
            break;
        case "/":
        case "%":
            // Only integral division checks for a zero divisor; floating division yields Infinity
            // or NaN instead.
            if (b == 0) {
                throw new EvalException(context, "/ by zero");
            }
            r = op.equals("/") ? a / b : a % b;
            break;
        case "&":
            r = a & b;
            break;
        case "|":
            r = a | b;
            break;
        case "^":
            r = a ^ b;
            break;
        default:
            // Any other operator is taken as a comparison on the sign from Long.compare; an
            // unknown operator throws from compare.
            return new BooleanVariable(context, compare(context, op, Long.compare(a, b)));
        }
        // An int result is cut down from the long computation, so Integer.MAX_VALUE + 1 gives
        // 2147483648L, which casts to -2147483648, as Java int overflow does.
        return wide ? new LongWrapper(context, r) : new IntWrapper(context, (int) r);
    }

    private static ValueResult floating(EvalContext2 context, String op, double a, double b, boolean wide)
            throws EvalException {
        double r;
        switch (op) {
        case "+":
            r = a + b;
            break;
        case "-":
            r = a - b;
            break;
        case "*":
            r = a * b;
            break;
        case "/":
            r = a / b;
            break;
        case "%":
            r = a % b;
            break;
        default:
            // NaN compares unequal and unordered
            boolean nan = Double.isNaN(a) || Double.isNaN(b);
            // The a == b test maps 0.0 and -0.0 to equal, although Double.compare(0.0, -0.0) is 1.
            // With NaN on either side, every comparison is false except !=.
            return new BooleanVariable(context, nan ? op.equals("!=") : compare(context, op, Double.compare(a, b) == 0 || a == b ? 0 : a < b ? -1 : 1));
        }
        return wide ? new DoubleWrapper(context, r) : new FloatWrapper(context, (float) r);
    }

    /**
     * c is a comparison sign: negative, zero or positive.
     */
    private static boolean compare(EvalContext2 context, String op, int c) throws EvalException {
        switch (op) {
        case "==":
            return c == 0;
        case "!=":
            return c != 0;
        case "<":
            return c < 0;
        case "<=":
            return c <= 0;
        case ">":
            return c > 0;
        case ">=":
            return c >= 0;
        default:
            throw new EvalException(context, "bad operator " + op);
        }
    }
}
