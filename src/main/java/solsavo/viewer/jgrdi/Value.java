package solsavo.viewer.jgrdi;

import java.util.List;

import solsavo.viewer.ViewerException;

/**
 * A value of the debugged program.
 */
public interface Value {

    /** @return the debugger's own object for this value */
    Object getNativeValue();

    Type getType(DebugContext ctx);

    boolean isPrimitive();

    /** Compares by identity for objects and by value for primitives, NaN equal to NaN. */
    boolean isSameNaN(Value val);

    Value getFieldValue(DebugContext ctx, Field field) throws ValueIsNotAnObjectException;

    int getArrayLength(DebugContext ctx) throws ValueIsNotAnArrayException;

    List<Value> getArrayElements(DebugContext ctx, int start, int len) throws ValueIsNotAnArrayException;

    boolean toBoolean(DebugContext ctx) throws NoConversionException;

    int toInt(DebugContext ctx) throws NoConversionException;

    String toString(DebugContext ctx) throws ViewerException;

    /** @return an expression that gives this value again, or null */
    String getEquivalentExpression(DebugContext ctx) throws ViewerException;
}
