/*
 * Resolves the first name against, in order, declarations made by the evaluated text, values named
 * by the caller, visible locals of the current frame, and fields of the context class. It then
 * walks the later names as fields or nested types. walk serves both reading and assigning:
 * assigner stops one name short and lets fieldAssigner resolve the last name on that owner.
 * getType answers for a single bare name from the same sources before anything is evaluated.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;

/**
 * A dotted chain of names, alone or after an expression: a variable (declared by the text, named by the
 * caller, local to the frame, a field of the context class), then fields; a chain that starts with no
 * variable starts with the shortest prefix that names a type.
 */
class NameExpression extends LvalueExpression {
    private final EvalContext2 context;
    private final CachedExpression base;
    /**
     * Must hold at least one name, because walk and assigner read its first and last entries.
     */
    final List<String> parts;

    NameExpression(EvalContext2 context, CachedExpression base, List<String> parts, ExpressionHost<?> host) {
        super(host);
        this.context = context;
        this.base = base;
        this.parts = parts;
    }

    /** This chain with one more name. */
    NameExpression with(String name, ExpressionHost<?> host) {
        // The list is copied, so this chain keeps its own parts unchanged.
        List<String> longer = new ArrayList<>(parts);
        longer.add(name);
        return new NameExpression(context, base, longer, host);
    }

    @Override
    public ValueResult computeValue() throws EvalException, BoolException {
        Object value = target();
        if (!(value instanceof ValueResult)) {
            // A chain that stops at a type, such as java.lang.String alone, has no value to give.
            throw new EvalException(context, String.join(".", parts) + " is a type, not a value");
        }
        return (ValueResult) value;
    }

    /** What the whole chain names: a value, or a type (for a static member after it). */
    Object target() throws EvalException, BoolException {
        return walk(parts.size());
    }

    /**
     * count is how many names to walk: all of them for target, one fewer when assigner needs the
     * owner of the last name.
     */
    private Object walk(int count) throws EvalException, BoolException {
        Object current = null;
        int i = 0;
        if (base != null) {
            // With a base, i stays 0, so every name is read as a member of the base's value.
            current = base.getValue2();
        }
        else {
            current = variable(parts.get(0));
            i = 1;
            // When the first name is no variable, longer prefixes are tried as type names. For
            // a.b.C.x with count 4: k=1 tries a, k=2 tries a.b, k=3 finds a.b.C, so i=3 and only x
            // is walked. The bound k <= count keeps the prefix short of names the caller excluded.
            for (int k = 1; current == null && k <= count; k++) {
                Type type = context.findType(String.join(".", parts.subList(0, k)));
                if (type instanceof ReferenceType) {
                    current = type;
                    i = k;
                }
            }
            if (current == null) {
                throw new EvalException(context, "cannot find symbol " + parts.get(0));
            }
        }
        for (; i < count; i++) {
            current = member(current, parts.get(i));
        }
        return current;
    }

    private Binding binding(String name) {
        // Declarations still pending in the text being evaluated shadow those in the variables
        // table.
        Binding binding = context.pendingDeclarations == null ? null : context.pendingDeclarations.get(name);
        return binding != null ? binding : context.variables.lookup(name);
    }

    private NamedValue named(String name) {
        if (context.locals != null) {
            for (NamedValue local : context.locals) {
                if (local.name.equals(name)) {
                    return local;
                }
            }
        }
        return null;
    }

    private LocalVariable local(String name) {
        StackFrame frame = context.frameSource.currentFrame();
        try {
            // A frame without debug information yields no locals rather than an error.
            return frame == null ? null : frame.visibleVariableByName(name);
        }
        catch (AbsentInformationException e) {
            return null;
        }
    }

    private Field field(String name) {
        return context.contextType == null ? null : context.contextType.fieldByName(name);
    }

    private ValueResult read(Binding binding) throws EvalException {
        if (binding.get() instanceof UnassignedValue) {
            throw new EvalException(context, "variable might not have been initialized");
        }
        return context.wrap(binding.get());
    }

    /** The value of the variable of that name, or null when there is none. */
    private ValueResult variable(String name) throws EvalException {
        // this is checked before any lookup, so no variable can hide it.
        if (name.equals("this")) {
            if (context.thisObject == null) {
                throw new EvalException(context, "no this in a static context");
            }
            return new ArrayResult(context, context.thisObject);
        }
        Binding binding = binding(name);
        if (binding != null) {
            return read(binding);
        }
        NamedValue named = named(name);
        if (named != null) {
            return context.wrap(named.value);
        }
        LocalVariable local = local(name);
        if (local != null) {
            return context.wrap(context.frameSource.currentFrame().getValue(local));
        }
        Field field = field(name);
        // A null result tells walk to try the name as a type instead.
        if (field == null) {
            return null;
        }
        if (field.isStatic()) {
            return context.wrap(context.contextType.getValue(field));
        }
        if (context.thisObject == null) {
            throw new EvalException(context, "non-static " + name + " in a static context");
        }
        return context.wrap(context.thisObject.getValue(field));
    }

    private Object member(Object owner, String name) throws EvalException, BoolException {
        if (owner instanceof ReferenceType) {
            ReferenceType type = (ReferenceType) owner;
            // On a type, .class gives the class object, then a field of that name is tried, then a
            // nested type. For example, type p.Outer with name Inner looks up p.Outer$Inner.
            if (name.equals("class")) {
                return context.wrap(type.classObject());
            }
            Field field = type.fieldByName(name);
            if (field != null) {
                return context.wrap(type.getValue(field));
            }
            Type nested = context.findType(type.name() + "$" + name);
            if (nested == null) {
                throw new EvalException(context, "cannot find symbol " + type.name() + "." + name);
            }
            return nested;
        }
        // Primitive values have no members.
        if (!(owner instanceof ArrayResult)) {
            throw new EvalException(context, EvalContext.typeOf((ValueResult) owner) + " has no member " + name);
        }
        ArrayResult object = (ArrayResult) owner;
        // An array's length is answered from the array itself, before the null check below.
        if (object.array != null && name.equals("length")) {
            return new IntWrapper(context, object.array.length());
        }
        if (object.reference == null) {
            throw new EvalException(context, context.nullTargetMessage());
        }
        // The field is looked up on the object's runtime type.
        return context.wrap(object.reference.getValue(context.findField(object.reference.referenceType(), name)));
    }

    @Override
    ValueAssigner assigner() throws EvalException, BoolException {
        String name = parts.get(parts.size() - 1);
        ValueAssigner assigner;
        ValueResult current;
        if (base == null && parts.size() == 1) {
            Binding binding = binding(name);
            // The frame's local is looked up only when neither a declaration nor a caller-named
            // value exists, keeping the order that variable() uses.
            LocalVariable local = binding == null && named(name) == null ? local(name) : null;
            Field field = field(name);
            if (binding != null) {
                boolean unset = binding.get() instanceof UnassignedValue;
                targetType = binding.type() == null ? null : binding.type().name();
                current = unset ? null : read(binding);
                // An unassigned constant may still take its first value; once it holds a value,
                // any assignment gets an ErrorValueSetter.
                assigner = binding.isConstant() && !unset ? new ErrorValueSetter(name) : new DeclaredVariableSetter(binding);
            }
            else if (named(name) != null || name.equals("this")) {
                // Values named by the caller and this are readable but not assignable.
                return new UnassignableAssigner();
            }
            else if (local != null) {
                targetType = local.typeName();
                current = context.wrap(context.frameSource.currentFrame().getValue(local));
                assigner = new LocalVariableSetter(context, local);
            }
            else if (field != null) {
                // A static field is assigned through the context type, and an instance field
                // through the this object wrapped as an ArrayResult.
                return fieldAssigner(field.isStatic() ? context.contextType : new ArrayResult(context, context.thisObject), field);
            }
            else {
                throw new EvalException(context, "cannot find symbol " + name);
            }
        }
        else {
            // Any longer chain, and any chain after a base, walks all names but the last to find
            // the owner. For a.b.c this walks a.b and assigns field c of its value.
            return fieldAssigner(walk(parts.size() - 1), null);
        }
        assigner.setTarget(current);
        return assigner;
    }

    /** The assigner of the last name's field of owner (a type for a static field, else an object). */
    private ValueAssigner fieldAssigner(Object owner, Field field) throws EvalException, BoolException {
        String name = parts.get(parts.size() - 1);
        ValueAssigner assigner;
        ValueResult current;
        if (owner instanceof ReferenceType) {
            ReferenceType type = (ReferenceType) owner;
            // The single-name path passes its field in; otherwise the field is looked up on the
            // type by the last name.
            field = field != null ? field : context.findField(type, name);
            current = context.wrap(type.getValue(field));
            // Final fields get an ErrorValueSetter instead of a writer.
            assigner = field.isFinal() ? new ErrorValueSetter(name) : new FieldValueSetter(context, type, field);
        }
        else if (owner instanceof ArrayResult) {
            ArrayResult object = (ArrayResult) owner;
            if (object.array != null && name.equals("length")) {
                // An array's length cannot be assigned.
                return new UnassignableAssigner();
            }
            if (object.reference == null) {
                throw new EvalException(context, context.nullTargetMessage());
            }
            field = field != null ? field : context.findField(object.reference.referenceType(), name);
            current = context.wrap(object.reference.getValue(field));
            assigner = field.isFinal() ? new ErrorValueSetter(name) : new FieldValueAssigner(context, object, field);
        }
        else {
            throw new EvalException(context, EvalContext.typeOf((ValueResult) owner) + " has no member " + name);
        }
        // targetType records the field's declared type for whoever uses the assigner.
        targetType = field.typeName();
        assigner.setTarget(current);
        return assigner;
    }

    /** The declared type of a single name, known before evaluating (a switch needs it). */
    @Override
    public Type getType() {
        // Only a single bare name is worked out here; a null result leaves type unset, so it is
        // tried again on the next call.
        if (type == null && base == null && parts.size() == 1) {
            String name = parts.get(0);
            try {
                Binding binding = binding(name);
                NamedValue named = named(name);
                LocalVariable local = local(name);
                Field field = field(name);
                // All four sources are looked up, and the first one present wins, in the same
                // order as variable().
                setType(binding != null ? binding.type()
                        : named != null ? ArrayUtil.typeOf(named.value)
                        : local != null ? local.type()
                        : field != null ? field.type() : null);
            }
            catch (ClassNotLoadedException e) {
                // JDI throws this when the declared type's class is not yet loaded in the debugged
                // VM, and the type then stays unknown.
                return null;
            }
        }
        return type;
    }
}
