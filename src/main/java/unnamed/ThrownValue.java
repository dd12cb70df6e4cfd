/*
 * Wraps an object the debuggee threw as both a JDI value and an evaluation result. It stands as
 * its own value, never carries a result flag, and takes its type and virtual machine from the
 * thrown object.
 */
package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.VirtualMachine;

/** The evaluation ended because the debuggee threw: the throwable and its text. */
abstract class ThrownValue implements com.sun.jdi.Value, EvalResult {
    private final ObjectReference thrown;
    private final String description;

    /**
     * The thrown reference is dereferenced by type() and virtualMachine(), so it must not be null.
     */
    ThrownValue(ObjectReference thrown, String description) {
        this.thrown = thrown;
        this.description = description;
    }

    String description() {
        return description;
    }

    ObjectReference getObject() {
        return thrown;
    }

    @Override
    public com.sun.jdi.Value value() {
        return this;
    }

    @Override
    public boolean hasFlag(ResultFlag flag) {
        return false;
    }

    @Override
    public Type type() {
        return thrown.type();
    }

    @Override
    public VirtualMachine virtualMachine() {
        return thrown.virtualMachine();
    }
}
