package unnamed;

import java.util.concurrent.Future;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.VirtualMachine;

/**
 * The statement side of an evaluation: the text it runs, the variables it declared, the values the
 * caller named, and the conditions and declarations of its steps.
 */
class EvalContext2 extends EvalContext {
    final String sourceText;
    final BindingTable variables;
    final NamedValue[] locals;
    final EvalState state = new EvalState();

    EvalContext2(VirtualMachine vm, FrameSource frameSource, ReferenceType contextType,
            ObjectReference thisObject, ImportedTypes classes, boolean loadClasses, Future<?> cancel,
            String sourceText, BindingTable variables, NamedValue[] locals) {
        super(vm, frameSource, contextType, thisObject, classes, loadClasses, cancel);
        this.sourceText = sourceText;
        this.variables = variables;
        this.locals = locals;
    }

    Outcome evaluateCondition(ValueResult value) throws EvalException {
        ValueResult condition = resolve(value);
        if (!(condition instanceof BooleanVariable)) {
            throw new EvalException(this, typeOf(condition) + " is not a condition");
        }
        return new Outcome(((BooleanVariable) condition).value);
    }

    /** The expression's value converted to the type a declaration gives. */
    ValueResult evaluateAs(Type type, Object expression) throws EvalException, BoolException {
        ValueResult value = ((CachedExpression) expression).getValue2();
        return type == null ? value : convert(value, type.name());
    }

    String nullArrayMessage() {
        return "the array is null";
    }

    String nullTargetMessage() {
        return "the object is null";
    }

    /** What the evaluation is at: the label last set by an AssignStep. */
    static class EvalState {
        String label;
    }
}
