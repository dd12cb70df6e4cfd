package unnamed;

/** A declared reference variable not yet assigned. */
class DefaultObject extends UnassignedValue {
    DefaultObject(EvalContext2 context) {
        super(context);
    }
}
