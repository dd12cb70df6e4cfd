package unnamed;

import com.sun.jdi.Type;

/** A primitive value of the evaluation, kept on this side until it is written to the debuggee. */
public abstract class AbstractValue extends ValueResult {
    final EvalContext context;

    AbstractValue(EvalContext context, Type type) {
        super(type);
        this.context = context;
    }

    public abstract String describe();
}
