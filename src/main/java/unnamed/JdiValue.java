/*
 * Wraps one JDI value mirror, or null for the null reference, and answers the viewer's Value
 * questions: type, primitive conversions, instance field and array reads, text forms and NaN-aware
 * comparison. Each method checks which JDI interface the mirror implements and throws the viewer's
 * exception for the wrong kind. The value is named by String.valueOf, so a null mirror prints as
 * "null". Reading the text of an object runs its toString() in the debuggee through MethodInvoker
 * with the given context.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.BooleanValue;
import com.sun.jdi.CharValue;
import com.sun.jdi.DoubleValue;
import com.sun.jdi.FloatValue;
import com.sun.jdi.LongValue;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.StringReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.NoConversionException;
import solsavo.viewer.jgrdi.ValueIsNotAnArrayException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

/**
 * A value of the debugged program, read through JDI; null stands for the null reference.
 */
public class JdiValue implements Value {

    private final com.sun.jdi.Value value;

    public JdiValue(com.sun.jdi.Value value) {
        this.value = value;
    }

    @Override
    public com.sun.jdi.Value getNativeValue() {
        return value;
    }

    @Override
    public Type getType(DebugContext ctx) {
        // The null reference has no type, so null comes back instead of a JdiType.
        return value == null ? null : new JdiType(value.type());
    }

    @Override
    public boolean isPrimitive() {
        return value instanceof PrimitiveValue;
    }

    @Override
    public boolean isSameNaN(Value val) {
        Object other = val == null ? null : val.getNativeValue();
        if (value instanceof DoubleValue && other instanceof DoubleValue) {
            // Double.compare makes NaN equal to NaN and tells 0.0 from -0.0, unlike ==. For
            // example, NaN against NaN gives true, while 0.0 against -0.0 gives false.
            return Double.compare(((DoubleValue) value).value(), ((DoubleValue) other).value()) == 0;
        }
        if (value instanceof FloatValue && other instanceof FloatValue) {
            return Float.compare(((FloatValue) value).value(), ((FloatValue) other).value()) == 0;
        }
        // Other pairs compare mirrors, so a null val gives false, while two wrappers of the null
        // reference are equal.
        return val != null && Objects.equals(value, other);
    }

    @Override
    public Value getFieldValue(DebugContext ctx, Field field) throws ValueIsNotAnObjectException {
        if (!(value instanceof ObjectReference)) {
            throw new ValueIsNotAnObjectException(String.valueOf(value));
        }
        // Reads an instance field of the object; the field must be a JdiField or the cast fails.
        return new JdiValue(((ObjectReference) value).getValue(((JdiField) field).getNativeField()));
    }

    @Override
    public int getArrayLength(DebugContext ctx) throws ValueIsNotAnArrayException {
        return array().length();
    }

    @Override
    public List<Value> getArrayElements(DebugContext ctx, int start, int len) throws ValueIsNotAnArrayException {
        List<Value> ret = new ArrayList<>();
        // Reads len elements from start, as JDI's getValues checks them against the array's
        // length.
        for (com.sun.jdi.Value element : array().getValues(start, len)) {
            ret.add(new JdiValue(element));
        }
        return ret;
    }

    private ArrayReference array() throws ValueIsNotAnArrayException {
        if (!(value instanceof ArrayReference)) {
            throw new ValueIsNotAnArrayException(String.valueOf(value));
        }
        return (ArrayReference) value;
    }

    @Override
    public boolean toBoolean(DebugContext ctx) throws NoConversionException {
        if (!(value instanceof BooleanValue)) {
            throw new NoConversionException(String.valueOf(value));
        }
        return ((BooleanValue) value).value();
    }

    @Override
    public int toInt(DebugContext ctx) throws NoConversionException {
        // Every non-boolean primitive converts, narrowing as a Java cast does. For example, char
        // 'A' gives 65, double 3.9 gives 3, and long 4294967301 gives 5.
        if (!(value instanceof PrimitiveValue) || value instanceof BooleanValue) {
            throw new NoConversionException(String.valueOf(value));
        }
        return ((PrimitiveValue) value).intValue();
    }

    /** Primitives and strings give their own text; other objects their toString() run in the debuggee. */
    @Override
    public String toString(DebugContext ctx) throws ViewerException {
        if (value instanceof StringReference) {
            return ((StringReference) value).value();
        }
        if (!(value instanceof ObjectReference)) {
            // Primitives and null take the mirror's own text; null gives "null".
            return String.valueOf(value);
        }
        ObjectReference object = (ObjectReference) value;
        // an array's toString is Object's: its own type declares no methods
        com.sun.jdi.ReferenceType type = object instanceof ArrayReference
            ? object.virtualMachine().classesByName("java.lang.Object").get(0) : object.referenceType();
        // get(0) expects java.lang.Object to be loaded and a toString() to exist, and
        // methodsByName finds it even when it is inherited.
        com.sun.jdi.Method m = type.methodsByName("toString", "()Ljava/lang/String;").get(0);
        com.sun.jdi.Value text = MethodInvoker.invokeMethod(null, object, m, Collections.emptyList(), ctx);
        // A toString() that returns null gives the text "null".
        return text == null ? String.valueOf(text) : ((StringReference) text).value();
    }

    @Override
    public String getEquivalentExpression(DebugContext ctx) {
        if (value == null) {
            return String.valueOf(value);
        }
        if (value instanceof CharValue) {
            // Chars are escaped with the true flag inside single quotes, strings with the false
            // flag inside double quotes.
            return '\'' + ComparisonUtil.escape(String.valueOf(((CharValue) value).value()), true) + '\'';
        }
        if (value instanceof LongValue) {
            // The suffixes keep long and float text typed when it is read back as an expression.
            // Int, double and the other primitives keep the mirror's text unchanged.
            return value + "L";
        }
        if (value instanceof FloatValue) {
            return value + "f";
        }
        if (value instanceof PrimitiveValue) {
            return value.toString();
        }
        if (value instanceof StringReference) {
            return '"' + ComparisonUtil.escape(((StringReference) value).value(), false) + '"';
        }
        // Objects other than strings have no equivalent expression.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JdiValue && Objects.equals(((JdiValue) o).value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
