/*
 * Base for primitive value wrappers; each subclass must convert itself to every primitive numeric
 * wrapper, returning itself for its own type and a new wrapper otherwise.
 */
package unnamed;

import com.sun.jdi.Type;

public abstract class ValueWrapper extends AbstractValue {
    /**
     * Holds the same reference that AbstractValue receives.
     */
    final EvalContext context;

    public ValueWrapper(EvalContext context, Type type) {
        super(context, type);
        this.context = context;
    }

    /**
     * Conversions for the other types follow Java cast rules, so narrowing ones may drop bits.
     */
    public abstract ByteWrapper asByte();
    public abstract CharWrapper asChar();
    public abstract DoubleWrapper asDouble();
    public abstract FloatWrapper asFloat();
    public abstract IntWrapper asInt();
    public abstract LongWrapper asLong();
    public abstract ShortWrapper asShort();
}
