/*
 * Evaluates a call in the debuggee through EvalContext2. The target and then the arguments are
 * evaluated, the method or constructor is looked up by name and argument values, and it is
 * invoked. The result is wrapped as a ValueResult, and computeFlag always answers false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.sun.jdi.ClassType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;

/** A method call run in the debuggee (on an object, a type, or the context class), or new T(...) when newType is set. */
class CallExpression extends CachedExpression {
    private final EvalContext2 context;
    private final CachedExpression target;
    private final String name;
    private final List<CachedExpression> arguments;
    private final String newType;

    CallExpression(EvalContext2 context, CachedExpression target, String name, List<CachedExpression> arguments,
            String newType, ExpressionHost<?> host) {
        super(host);
        this.context = context;
        this.target = target;
        this.name = name;
        this.arguments = arguments;
        this.newType = newType;
    }

    @Override
    public ValueResult computeValue() throws EvalException, BoolException {
        // A NameExpression target is taken through target() and not evaluated. Any other target is
        // evaluated, and a missing target leaves owner null.
        Object owner = target instanceof NameExpression ? ((NameExpression) target).target()
                : target != null ? target.getValue2() : null;
        List<ValueResult> values = new ArrayList<>();
        for (CachedExpression argument : arguments) {
            values.add(argument.getValue2());
        }
        // When newType is set, target and name play no part in the lookup. The constructor is
        // found as <init> and called with no object.
        if (newType != null) {
            Type type = context.findType(newType);
            if (!(type instanceof ClassType)) {
                throw new EvalException(context, "cannot find class " + newType);
            }
            Method constructor = context.findMethod((ClassType) type, "<init>", values);
            return context.wrap(context.call(null, (ClassType) type, constructor, values));
        }
        ReferenceType type;
        ObjectReference object;
        // An unqualified call uses the context class and its this object. If thisObject is null,
        // only a static method passes the check below.
        if (owner == null) {
            type = context.contextType;
            object = context.thisObject;
        }
        else if (owner instanceof ReferenceType) {
            type = (ReferenceType) owner;
            object = null;
        }
        else if (owner instanceof ArrayResult) {
            object = ((ArrayResult) owner).reference;
            if (object == null) {
                throw new EvalException(context, context.nullTargetMessage());
            }
            type = object.referenceType();
        }
        else {
            throw new EvalException(context, EvalContext.typeOf((ValueResult) owner) + " has no method " + name);
        }
        if (type == null) {
            throw new EvalException(context, "no class to call " + name + " in");
        }
        Method method = context.findMethod(type, name, values);
        if (!method.isStatic() && object == null) {
            throw new EvalException(context, "non-static method " + name + " in a static context");
        }
        return context.wrap(context.call(object, type, method, values));
    }

    @Override
    public boolean computeFlag() {
        return false;
    }
}
