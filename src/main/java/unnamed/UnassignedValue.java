package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

/** The value of a variable the evaluated text declared without assigning it; reading it is an error. */
abstract class UnassignedValue implements Value {
    private final EvalContext2 context;

    UnassignedValue(EvalContext2 context) {
        this.context = context;
    }

    /** @return null: no value, no type */
    @Override
    public Type type() {
        return null;
    }

    @Override
    public VirtualMachine virtualMachine() {
        return context.vm;
    }
}
