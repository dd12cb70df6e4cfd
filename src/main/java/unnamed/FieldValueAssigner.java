/*
 * Writes a JDI Value into one field of the object held by an ArrayResult owner. It sends a
 * null-object error message through EvalContext2. When the field's class is not yet loaded, it
 * loads that class and tries the write one more time. Most JDI failures become InternalError
 * codes, and any other runtime failure becomes a BoolException.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class FieldValueAssigner extends ValueAssigner {

    private final ArrayResult owner;

    private final Field field;

    final EvalContext2 context;

    FieldValueAssigner(EvalContext2 context, ArrayResult owner, Field field) {
        super();
        this.context = context;
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void assign(Value value) throws EvalException, BoolException {
        // Fails early with the context's message, before any JDI call is made on a null object.
        if (owner.reference == null) {
            throw new EvalException(context, context.nullTargetMessage());
        }
        try {
            try {
                owner.reference.setValue(field, value);
            } catch (ClassNotLoadedException e) {
                // load the field's type and retry once
                context.loadClass(ArrayUtil.typeNameOf(field));
                // A second ClassNotLoadedException thrown here is not retried and falls to the
                // outer handler as code "3".
                owner.reference.setValue(field, value);
            }
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException is a RuntimeException, so its handler has to come before
            // the general one; the same holds for VMCannotBeModifiedException.
            throw new InternalError("1");
        } catch (InvalidTypeException e) {
            throw new InternalError("2");
        } catch (ClassNotLoadedException e) {
            throw new InternalError("3");
        } catch (VMCannotBeModifiedException e) {
            throw new InternalError("4");
        } catch (RuntimeException e) {
            // Any other runtime failure, including one thrown during the class load, is reported
            // with text from JdiDescriber.longDescription.
            throw new BoolException(JdiDescriber.longDescription(e));
        }
    }
}
