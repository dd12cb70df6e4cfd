/*
 * Base for objects that write a JDI Value to some location and can hold an optional ValueResult
 * target.
 */
package unnamed;

import com.sun.jdi.Value;

abstract class ValueAssigner {
    /**
     * Stays null until setTarget is called, and getTarget returns it as it is.
     */
    private ValueResult target;

    public abstract void assign(Value value) throws EvalException, BoolException;

    public ValueResult getTarget() throws EvalException, BoolException {
        return target;
    }

    public void setTarget(ValueResult target) {
        this.target = target;
    }
}
