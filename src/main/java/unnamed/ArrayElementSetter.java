/*
 * Writes a debuggee value into one element of a debuggee array through JDI, reporting type and
 * class-loading failures as BoolException.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.Value;

/** Assigns to an element of an array of the debuggee. */
class ArrayElementSetter extends ValueAssigner {
    private final ArrayReference array;
    private final int index;

    ArrayElementSetter(ArrayReference array, int index) {
        this.array = array;
        this.index = index;
    }

    @Override
    public void assign(Value value) throws BoolException {
        try {
            array.setValue(index, value);
        }
        catch (InvalidTypeException | ClassNotLoadedException e) {
            throw new BoolException(e.toString());
        }
    }
}
