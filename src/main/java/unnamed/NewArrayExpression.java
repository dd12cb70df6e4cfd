/*
 * Builds an array in the debugged VM for a new-array expression. With an element list it makes one
 * array of that many slots and converts each element to the component type. Otherwise it evaluates
 * each length as an int and builds nested arrays level by level. Each array class is looked up by
 * its full name in the context.
 */
package unnamed;

import java.util.List;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.Type;

/** new T[n]..[] with the lengths given, or an array initializer {a, b, ...} of type T[]..[]. */
class NewArrayExpression extends CachedExpression {
    private final EvalContext2 context;
    private final String elementType;
    private final List<CachedExpression> lengths;
    private final int dimensions;
    private final List<CachedExpression> elements;

    NewArrayExpression(EvalContext2 context, String elementType, List<CachedExpression> lengths, int dimensions,
            List<CachedExpression> elements, ExpressionHost<?> host) {
        super(host);
        this.context = context;
        this.elementType = elementType;
        this.lengths = lengths;
        this.dimensions = dimensions;
        this.elements = elements;
    }

    @Override
    public ValueResult computeValue() throws EvalException, BoolException {
        // For element type int with dimensions 2 this gives "int[][]".
        String typeName = elementType + "[]".repeat(dimensions);
        if (elements != null) {
            ArrayReference array = create(typeName, elements.size());
            for (int i = 0; i < elements.size(); i++) {
                set(array, i, context.convert(elements.get(i).getValue2(), ((ArrayType) array.type()).componentTypeName()));
            }
            return new ArrayResult(context, array);
        }
        // There may be fewer lengths than dimensions, as in new int[2][].
        int[] sizes = new int[lengths.size()];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = ((IntWrapper) context.convert(lengths.get(i).getValue2(), "int")).value;
            // Every length is checked before any array is made, so a negative one creates nothing.
            if (sizes[i] < 0) {
                throw new EvalException(context, "negative array size " + sizes[i]);
            }
        }
        return new ArrayResult(context, create(typeName, sizes, 0));
    }

    private ArrayReference create(String typeName, int[] sizes, int level) throws EvalException, BoolException {
        ArrayReference array = create(typeName, sizes[level]);
        // Only levels with a given length are filled. For sizes {2, 3} each of the 2 slots gets
        // its own int[] of length 3, the name losing one trailing "[]" per level. For {2} the
        // slots are left unset.
        if (level + 1 < sizes.length) {
            for (int i = 0; i < sizes[level]; i++) {
                set(array, i, new ArrayResult(context, create(typeName.substring(0, typeName.length() - 2), sizes, level + 1)));
            }
        }
        return array;
    }

    private ArrayReference create(String typeName, int length) throws EvalException {
        Type type = context.findType(typeName);
        // A null result also fails this test, so an unknown class is reported the same way.
        if (!(type instanceof ArrayType)) {
            throw new EvalException(context, "cannot find array class " + typeName);
        }
        return ((ArrayType) type).newInstance(length);
    }

    private void set(ArrayReference array, int index, ValueResult value) throws EvalException {
        // JDI type errors become EvalExceptions carrying the exception's text.
        try {
            array.setValue(index, value.toValue());
        }
        catch (InvalidTypeException | ClassNotLoadedException e) {
            throw new EvalException(context, e.toString());
        }
    }

    @Override
    public boolean computeFlag() {
        return false;
    }
}
