/*
 * Wraps a debuggee object reference as an evaluation result, keeping an array view when it is one
 * and producing its text in the debuggee.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;

/** An object of the debuggee (or null); array is set when the object is an array. */
class ArrayResult extends ValueResult {
    final ObjectReference reference;
    final ArrayReference array;
    final EvalContext context;

    ArrayResult(EvalContext context, ObjectReference reference) {
        // A null reference has no runtime type, so the type passed up is null.
        super(reference == null ? null : reference.referenceType());
        this.context = context;
        this.reference = reference;
        this.array = reference instanceof ArrayReference ? (ArrayReference) reference : null;
    }

    @Override
    public Value toValue() {
        return reference;
    }

    @Override
    public String toText() throws BoolException {
        if (reference == null) {
            return "null";
        }
        if (!(reference instanceof StringReference)) {
            // Non-string objects run their own toString in the debuggee; a null return reads as
            // null.
            Value text = context.invoke(reference, "toString", "()Ljava/lang/String;");
            return text == null ? "null" : ((StringReference) text).value();
        }
        return ((StringReference) reference).value();
    }
}
