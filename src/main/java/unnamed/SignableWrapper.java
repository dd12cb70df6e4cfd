/*
 * Base for numeric wrappers whose value can be changed in place by a unary sign character applied
 * through applySign.
 */
package unnamed;

import com.sun.jdi.Type;

public abstract class SignableWrapper extends ValueWrapper {
    /**
     * Holds the same context that is passed up to ValueWrapper.
     */
    final EvalContext context;

    public SignableWrapper(EvalContext context, Type type) {
        super(context, type);
        this.context = context;
    }

    /**
     * Subclasses decide which characters have an effect; characters they do not handle leave the
     * value unchanged.
     */
    public abstract void applySign(char sign);
}
