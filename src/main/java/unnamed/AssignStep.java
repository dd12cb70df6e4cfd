/*
 * Stores its fixed string into the shared context state's label when evaluated and names no
 * target, so it returns null.
 */
package unnamed;

class AssignStep extends ExcludingStep {
    private final String value;
    final EvalContext2 context;

    AssignStep(EvalContext2 context2, String s) {
        super(context2);
        this.context = context2;
        this.value = s;
    }

    @Override
    public NamedTarget evaluate() throws EvalException, BoolException {
        this.context.state.label = this.value;
        return null;
    }
}
