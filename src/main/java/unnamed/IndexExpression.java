/*
 * Evaluates array[index] in the debugged program. The array expression is evaluated first and
 * checked to be a non-null array; the index is then converted to int and checked against the
 * length. Reading wraps the element found there. Assigning builds an ArrayElementSetter for that
 * slot instead. Both paths run the same checks, so reading and assigning report the same errors.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;

/** array[index], read or assigned. */
class IndexExpression extends LvalueExpression {
    private final EvalContext2 context;
    private final CachedExpression array;
    private final CachedExpression index;

    IndexExpression(EvalContext2 context, CachedExpression array, CachedExpression index, ExpressionHost<?> host) {
        super(host);
        this.context = context;
        this.array = array;
        this.index = index;
    }

    /**
     * A value that is not an ArrayResult gets the not-an-array message, while an ArrayResult with
     * a null reference gets the null-array message. An ArrayResult with no ArrayReference is again
     * not an array.
     */
    private ArrayReference array() throws EvalException, BoolException {
        ValueResult value = array.getValue2();
        if (!(value instanceof ArrayResult) || ((ArrayResult) value).reference == null) {
            throw new EvalException(context, value instanceof ArrayResult ? context.nullArrayMessage()
                    : EvalContext.typeOf(value) + " is not an array");
        }
        if (((ArrayResult) value).array == null) {
            throw new EvalException(context, EvalContext.typeOf(value) + " is not an array");
        }
        return ((ArrayResult) value).array;
    }

    private int index(ArrayReference reference) throws EvalException, BoolException {
        // Checked before any element access, so index 5 on an array of length 5 gives this
        // message.
        int i = ((IntWrapper) context.convert(index.getValue2(), "int")).value;
        if (i < 0 || i >= reference.length()) {
            throw new EvalException(context, "index " + i + " out of bounds for length " + reference.length());
        }
        return i;
    }

    @Override
    public ValueResult computeValue() throws EvalException, BoolException {
        ArrayReference reference = array();
        return context.wrap(reference.getValue(index(reference)));
    }

    @Override
    ValueAssigner assigner() throws EvalException, BoolException {
        ArrayReference reference = array();
        int i = index(reference);
        // The component type and the current element set as the target let the assigned value be
        // converted and compared before it is written.
        targetType = ((ArrayType) reference.type()).componentTypeName();
        ValueAssigner assigner = new ArrayElementSetter(reference, i);
        assigner.setTarget(context.wrap(reference.getValue(i)));
        return assigner;
    }
}
