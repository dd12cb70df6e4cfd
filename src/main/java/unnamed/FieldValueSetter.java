/*
 * Writes a value into a static field through JDI ClassType.setValue. When the field's class is not
 * loaded yet, the context loads it by name and the write is retried once.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.Value;

class FieldValueSetter extends ValueAssigner {
    private final ReferenceType refType;
    private final Field field;
    final EvalContext2 context;

    FieldValueSetter(EvalContext2 context, ReferenceType refType, Field field) {
        super();
        this.context = context;
        this.refType = refType;
        this.field = field;
    }

    @Override
    public void assign(Value value) throws EvalException, BoolException {
        try {
            try {
                ((ClassType)this.refType).setValue(this.field, value);
            }
            catch (ClassNotLoadedException classnotloadedexception) {
                this.context.loadClass(
                        ArrayUtil.fieldTypeName(this.field)
                );
                ((ClassType)this.refType).setValue(this.field, value);
            }
        }
        catch (IllegalArgumentException illegalargumentexception) {
            // This catch must come before the RuntimeException catch, since
            // IllegalArgumentException is a subclass of it.
            throw new InternalError("1");
        }
        catch (InvalidTypeException invalidtypeexception) {
            throw new InternalError("2");
        }
        catch (ClassNotLoadedException classnotloadedexception) {
            throw new InternalError("3");
        }
        catch (VMCannotBeModifiedException vmcannotbemodifiedexception) {
            // VMCannotBeModifiedException is also a RuntimeException, so it too must be caught
            // before the last clause.
            throw new InternalError("4");
        }
        catch (RuntimeException runtimeexception) {
            throw new BoolException(JdiDescriber.longDescription(runtimeexception));
        }
    }
}
