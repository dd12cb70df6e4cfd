package unnamed;

import solsavo.viewer.jgrdi.LocalVariable;

/**
 * A local variable of a frame of the debugged program, read through JDI.
 */
public class LocalVariableWrapper implements LocalVariable {

    private final com.sun.jdi.LocalVariable variable;

    public LocalVariableWrapper(com.sun.jdi.LocalVariable variable) {
        this.variable = variable;
    }

    @Override
    public String getName() {
        return variable.name();
    }

    @Override
    public com.sun.jdi.LocalVariable getNativeLocalVariable() {
        return variable;
    }

    @Override
    public String toString() {
        return variable.name();
    }
}
