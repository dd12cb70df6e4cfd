package unnamed;

/** A declared primitive variable not yet assigned. */
class DefaultPrimitive extends UnassignedValue {
    DefaultPrimitive(EvalContext2 context) {
        super(context);
    }
}
