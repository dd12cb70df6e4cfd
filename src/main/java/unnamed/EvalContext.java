/*
 * Lets an evaluator work on a debuggee through JDI. findType turns a source type name into a JDI
 * Type by trying primitives, the imported types, nested-class and package spellings and java.lang,
 * then, when loadClasses is set, Class.forName in the debuggee. wrap and resolve turn JDI values
 * into ValueResult wrappers and unbox boxed values; convert, fit and findMethod apply conversions
 * and choose overloads, and invoke runs the method in the frame's thread, turning a debuggee
 * exception into a BoolException. begin and end nest: end pops the innermost name list and forgets
 * those names in pendingDeclarations.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import com.sun.jdi.ArrayType;
import com.sun.jdi.BooleanValue;
import com.sun.jdi.ByteValue;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassLoaderReference;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.DoubleValue;
import com.sun.jdi.Field;
import com.sun.jdi.FloatValue;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.InvocationException;
import com.sun.jdi.LongValue;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ShortValue;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.VoidValue;

/**
 * The debuggee side of an evaluation: the VM and the frame it runs in, the types it finds or loads,
 * the values it wraps, boxes and converts, and the methods it calls in the debuggee's thread.
 */
public class EvalContext {
    /**
     * PRIMITIVES, BOXES and DESCRIPTORS are parallel, so index i names the same type in each: 4 is
     * long, java.lang.Long and J. Code below tests index 7 (boolean) and 2 (char) by number, so
     * the order must not change.
     */
    private static final List<String> PRIMITIVES = Arrays.asList(
            "byte", "short", "char", "int", "long", "float", "double", "boolean");
    private static final List<String> BOXES = Arrays.asList(
            "java.lang.Byte", "java.lang.Short", "java.lang.Character", "java.lang.Integer",
            "java.lang.Long", "java.lang.Float", "java.lang.Double", "java.lang.Boolean");
    private static final String DESCRIPTORS = "BSCIJFDZ";

    final VirtualMachine vm;
    final FrameSource frameSource;
    final Future<?> cancel;
    final ImportedTypes classes;
    final ReferenceType contextType;
    final ObjectReference thisObject;
    final boolean loadClasses;
    /**
     * A stack of scopes, each a list of names; null until the first begin.
     */
    List<List<String>> pendingScopes;
    Map<String, DeclarationInfo> pendingDeclarations;

    EvalContext(VirtualMachine vm, FrameSource frameSource, ReferenceType contextType,
            ObjectReference thisObject, ImportedTypes classes, boolean loadClasses, Future<?> cancel) {
        this.vm = vm;
        this.frameSource = frameSource;
        this.contextType = contextType;
        this.thisObject = thisObject;
        this.classes = classes;
        this.loadClasses = loadClasses;
        this.cancel = cancel;
    }

    /** A String operand: a switch on it compares the text. */
    static boolean isStringType(Type type) {
        return type != null && type.name().equals("java.lang.String");
    }

    void begin() {
        // Created lazily, so a context that never opens a scope allocates no list.
        if (pendingScopes == null) {
            pendingScopes = new ArrayList<>();
        }
        pendingScopes.add(new ArrayList<>());
    }

    void end() {
        // Needs a matching begin: with no open scope, remove(-1) or the null stack throws.
        List<String> names = pendingScopes.remove(pendingScopes.size() - 1);
        if (pendingDeclarations != null) {
            names.forEach(pendingDeclarations::remove);
        }
    }

    String invalidIndexMessage() {
        return "switch on null";
    }

    ThreadReference thread() {
        return frameSource.getThread();
    }

    /** The type of that name as the context class sees it; loads it when allowed; null when not found. */
    Type findType(String name) {
        // Null or empty names end here, before any call into the VM.
        if (name == null || name.isEmpty()) {
            return null;
        }
        // A primitive Type is taken from a zero value of that kind mirrored in the VM.
        int primitive = PRIMITIVES.indexOf(name);
        if (primitive >= 0) {
            return primitiveValue(primitive).type();
        }
        if (name.equals("void")) {
            return vm.mirrorOfVoid().type();
        }
        ReferenceType imported = classes.types.get(name);
        if (imported != null) {
            return imported;
        }
        // Candidates are tried in list order, so the literal name wins over every rewritten
        // spelling.
        List<String> candidates = new ArrayList<>();
        candidates.add(name);
        if (!name.endsWith("]")) {
            // Each step turns every dot from one dot rightwards into $: for a.b.C.D this adds
            // a.b.C$D, then a.b$C$D, then a$b$C$D, covering nested classes at each depth.
            for (int dot = name.lastIndexOf('.'); dot > 0; dot = name.lastIndexOf('.', dot - 1)) {
                candidates.add(name.substring(0, dot) + name.substring(dot).replace('.', '$'));
            }
            // For a simple name, it tries each enclosing class of the context from innermost out,
            // then its package: with context p.Outer$Mid and name X it adds p.Outer$Mid$X,
            // p.Outer$X, then p.X.
            if (name.indexOf('.') < 0 && contextType != null) {
                for (String outer = contextType.name(); ; outer = outer.substring(0, outer.lastIndexOf('$'))) {
                    candidates.add(outer + "$" + name);
                    if (outer.lastIndexOf('$') < 0) {
                        int dot = outer.lastIndexOf('.');
                        candidates.add(dot < 0 ? name : outer.substring(0, dot + 1) + name);
                        break;
                    }
                }
            }
            candidates.add("java.lang." + name);
        }
        // Classes already loaded are tried first; of several classes of one name, the first JDI
        // lists is taken.
        for (String candidate : candidates) {
            List<ReferenceType> types = vm.classesByName(candidate);
            if (!types.isEmpty()) {
                return types.get(0);
            }
        }
        // Only after no candidate is loaded does it load one, which runs initializers in the
        // debuggee.
        if (loadClasses) {
            for (String candidate : candidates) {
                ReferenceType type = loadClass(candidate);
                if (type != null) {
                    return type;
                }
            }
        }
        return null;
    }

    /** Loads and initializes the class in the debuggee through the context class's loader. */
    ReferenceType loadClass(String name) {
        try {
            // Calls Class.forName(name, true, loader) in the debuggee; with no context type the
            // loader is null, which Class.forName takes as the bootstrap loader.
            ClassType classClass = (ClassType) vm.classesByName("java.lang.Class").get(0);
            Method forName = classClass.concreteMethodByName("forName",
                    "(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;");
            ClassLoaderReference loader = contextType == null ? null : contextType.classLoader();
            Value type = classClass.invokeMethod(thread(), forName,
                    Arrays.asList(vm.mirrorOf(binaryName(name)), vm.mirrorOf(true), loader),
                    ObjectReference.INVOKE_SINGLE_THREADED);
            return ((ClassObjectReference) type).reflectedType();
        }
        catch (Exception e) {
            // Any failure, such as a class not found or an exception in the debuggee, gives null,
            // so findType moves on to its next candidate.
            return null;
        }
    }

    /**
     * Turns source array names into the form Class.forName takes: int[] becomes [I, int[][]
     * becomes [[I, and java.lang.String[] becomes [Ljava.lang.String;. Other names stay as they
     * are.
     */
    private static String binaryName(String name) {
        if (!name.endsWith("[]")) {
            return name;
        }
        String element = name.substring(0, name.length() - 2);
        int primitive = PRIMITIVES.indexOf(element);
        if (primitive >= 0) {
            return "[" + DESCRIPTORS.charAt(primitive);
        }
        element = binaryName(element);
        return "[" + (element.startsWith("[") ? element : "L" + element + ";");
    }

    /**
     * The index is a PRIMITIVES index; any index outside 0 to 6 gives a boolean.
     */
    private Value primitiveValue(int index) {
        switch (index) {
        case 0:
            return vm.mirrorOf((byte) 0);
        case 1:
            return vm.mirrorOf((short) 0);
        case 2:
            return vm.mirrorOf('\0');
        case 3:
            return vm.mirrorOf(0);
        case 4:
            return vm.mirrorOf(0L);
        case 5:
            return vm.mirrorOf(0f);
        case 6:
            return vm.mirrorOf(0d);
        default:
            return vm.mirrorOf(false);
        }
    }

    /** The evaluation's value for a debuggee value. */
    ValueResult wrap(Value value) {
        if (value instanceof BooleanValue) {
            return new BooleanVariable(this, ((BooleanValue) value).value());
        }
        if (value instanceof ByteValue) {
            return new ByteWrapper(this, ((ByteValue) value).value());
        }
        if (value instanceof CharValue) {
            return new CharWrapper(this, ((CharValue) value).value());
        }
        if (value instanceof ShortValue) {
            return new ShortWrapper(this, ((ShortValue) value).value());
        }
        if (value instanceof IntegerValue) {
            return new IntWrapper(this, ((IntegerValue) value).value());
        }
        if (value instanceof LongValue) {
            return new LongWrapper(this, ((LongValue) value).value());
        }
        if (value instanceof FloatValue) {
            return new FloatWrapper(this, ((FloatValue) value).value());
        }
        if (value instanceof DoubleValue) {
            return new DoubleWrapper(this, ((DoubleValue) value).value());
        }
        if (value instanceof VoidValue) {
            return new VoidWrapper((VoidValue) value);
        }
        // Whatever is not primitive or void, a null value included, is cast and wrapped as an
        // ArrayResult.
        return new ArrayResult(this, (ObjectReference) value);
    }

    /** Unboxes a boxed primitive; any other value stays as it is. */
    ValueResult resolve(ValueResult value) {
        // Reads the box's value field directly instead of calling a method, so unboxing runs no
        // debuggee code.
        if (value instanceof ArrayResult && value.type != null && BOXES.contains(value.type.name())) {
            ObjectReference box = ((ArrayResult) value).reference;
            return wrap(box.getValue(box.referenceType().fieldByName("value")));
        }
        return value;
    }

    /** Boxes a primitive value through valueOf of its box class. */
    ValueResult box(ValueResult value) throws BoolException {
        Value primitive = value.toValue();
        // The value must be primitive, or the index is -1 and BOXES.get throws. For int the
        // signature is (I)Ljava/lang/Integer;.
        int index = PRIMITIVES.indexOf(primitive.type().name());
        // findType may load the box class when loading is allowed; otherwise a box class not yet
        // loaded ends in this exception.
        ReferenceType box = (ReferenceType) findType(BOXES.get(index));
        if (box == null) {
            throw new BoolException("class not loaded: " + BOXES.get(index));
        }
        Method valueOf = box.methodsByName("valueOf",
                "(" + DESCRIPTORS.charAt(index) + ")L" + box.name().replace('.', '/') + ";").get(0);
        return wrap(invoke(null, box, valueOf, Arrays.asList(primitive)));
    }

    /** Assignment or cast conversion of the value to the type named; throws when it doesn't fit. */
    ValueResult convert(ValueResult value, String typeName) throws BoolException {
        if (typeName == null) {
            return value;
        }
        int primitive = PRIMITIVES.indexOf(typeName);
        // To a reference type: a null reference fits any type, another object must pass
        // isAssignable, and an AbstractValue is boxed.
        if (primitive < 0) {
            if (value instanceof ArrayResult) {
                ArrayResult object = (ArrayResult) value;
                if (object.reference != null && !isAssignable(object.type, typeName)) {
                    throw new BoolException(object.type.name() + " cannot be converted to " + typeName);
                }
                return value;
            }
            return value instanceof AbstractValue ? box(value) : value;
        }
        // Unboxes first, so an Integer object converted to long goes IntWrapper, then asLong.
        ValueResult plain = resolve(value);
        if (plain instanceof BooleanVariable && primitive == 7) {
            return plain;
        }
        // Boolean converts only to boolean, and nothing else converts to boolean.
        if (!(plain instanceof ValueWrapper) || primitive == 7) {
            throw new BoolException(typeOf(plain) + " cannot be converted to " + typeName);
        }
        ValueWrapper number = (ValueWrapper) plain;
        switch (primitive) {
        case 0:
            return number.asByte();
        case 1:
            return number.asShort();
        case 2:
            return number.asChar();
        case 3:
            return number.asInt();
        case 4:
            return number.asLong();
        case 5:
            return number.asFloat();
        default:
            return number.asDouble();
        }
    }

    static String typeOf(ValueResult value) {
        Value jdiValue = value.toValue();
        return jdiValue == null ? "null" : jdiValue.type().name();
    }

    /** Whether a value of type from may be assigned to a variable of the type named. */
    static boolean isAssignable(Type from, String to) {
        // Any non-primitive type, arrays and interfaces included, is assignable to Object.
        if (from.name().equals(to) || to.equals("java.lang.Object") && !(from instanceof PrimitiveType)) {
            return true;
        }
        if (from instanceof ClassType) {
            ClassType superclass = ((ClassType) from).superclass();
            if (superclass != null && isAssignable(superclass, to)) {
                return true;
            }
            // allInterfaces already holds inherited interfaces, so comparing names is enough here.
            return ((ClassType) from).allInterfaces().stream().anyMatch(i -> i.name().equals(to));
        }
        if (from instanceof InterfaceType) {
            // An interface matches only through its own superinterfaces, recursively.
            return ((InterfaceType) from).superinterfaces().stream().anyMatch(i -> isAssignable(i, to));
        }
        if (from instanceof ArrayType) {
            if (to.equals("java.lang.Cloneable") || to.equals("java.io.Serializable")) {
                return true;
            }
            if (!to.endsWith("[]")) {
                return false;
            }
            try {
                // Arrays follow their component types: String[] fits Object[] because String fits
                // Object.
                return isAssignable(((ArrayType) from).componentType(), to.substring(0, to.length() - 2));
            }
            catch (ClassNotLoadedException e) {
                // When the component class is not loaded, only the exact component name counts.
                return ((ArrayType) from).componentTypeName().equals(to.substring(0, to.length() - 2));
            }
        }
        return false;
    }

    /** How well an argument fits a parameter of the type named: -1 not at all, 3 exactly. */
    private int fit(ValueResult argument, String parameter) {
        // The scores are 3 for exact, 2 for widening, subtype or null to a reference, 1 for boxing
        // or unboxing, and -1 for no fit; null to a primitive never fits.
        Value value = argument.toValue();
        int primitive = PRIMITIVES.indexOf(parameter);
        if (value == null) {
            return primitive < 0 ? 2 : -1;
        }
        String type = value.type().name();
        if (argument instanceof ArrayResult) {
            if (primitive < 0) {
                return type.equals(parameter) ? 3 : isAssignable(value.type(), parameter) ? 2 : -1;
            }
            // An object to a primitive parameter fits by unboxing, then widening: an Integer
            // argument scores 1 for a long parameter, since widens(3, 4) holds.
            int box = BOXES.indexOf(type);
            return box >= 0 && widens(box, primitive) ? 1 : -1;
        }
        int index = PRIMITIVES.indexOf(type);
        if (primitive >= 0) {
            return index == primitive ? 3 : widens(index, primitive) ? 2 : -1;
        }
        String box = BOXES.get(index);
        // A primitive to a reference fits only its own box, Object, Serializable, Comparable, or
        // Number for the numeric kinds except char, so int to Number scores 1 and char to Number
        // -1.
        return box.equals(parameter) || parameter.equals("java.lang.Object")
                || parameter.equals("java.io.Serializable") || parameter.equals("java.lang.Comparable")
                || parameter.equals("java.lang.Number") && index < 7 && index != 2 ? 1 : -1;
    }

    /** Primitive widening (or identity) from one of PRIMITIVES to another. */
    private static boolean widens(int from, int to) {
        if (from == to) {
            return true;
        }
        // Boolean widens to nothing, nothing widens to char, and only byte widens to short.
        if (from == 7 || to == 7 || to == 2 || to == 1 && from != 0) {
            return false;
        }
        // Char widens to int and up; the rest follow list order, so int widens to float but long
        // does not widen to int.
        return from == 2 ? to >= 3 : to > from;
    }

    /** The method (or constructor) of the type that best takes these arguments. */
    Method findMethod(ReferenceType type, String name, List<ValueResult> arguments) throws BoolException {
        List<Method> candidates = name.equals("<init>") ? type.methods() : type.methodsByName(name);
        Method best = null;
        int bestFit = -1;
        for (Method method : candidates) {
            List<String> parameters = method.argumentTypeNames();
            // Only exact name and parameter count are kept, so varargs get no special treatment.
            if (!method.name().equals(name) || parameters.size() != arguments.size()) {
                continue;
            }
            int fit = 0;
            for (int i = 0; i < parameters.size() && fit >= 0; i++) {
                int one = fit(arguments.get(i), parameters.get(i));
                // The scores add up, and one -1 drops the method: for an int argument f(int)
                // scores 3 and f(long) 2.
                fit = one < 0 ? -1 : fit + one;
            }
            // Strict comparison keeps the first of equally scored methods in the order JDI lists
            // them; a method scoring -1 never beats the starting -1.
            if (fit > bestFit) {
                best = method;
                bestFit = fit;
            }
        }
        if (best == null) {
            throw new BoolException("no method " + type.name() + "." + name
                    + " for " + arguments.size() + " arguments of these types");
        }
        return best;
    }

    /** Calls the method with the arguments converted to its parameter types. */
    Value call(ObjectReference object, ReferenceType type, Method method, List<ValueResult> arguments)
            throws BoolException {
        List<String> parameters = method.argumentTypeNames();
        List<Value> values = new ArrayList<>();
        for (int i = 0; i < arguments.size(); i++) {
            // Assumes one argument per parameter, as findMethod ensures, and converts each to its
            // declared type before the call.
            values.add(convert(arguments.get(i), parameters.get(i)).toValue());
        }
        return invoke(object, type, method, values);
    }

    /** Calls a method without arguments on the object, found by name and signature. */
    Value invoke(ObjectReference object, String name, String signature) throws BoolException {
        // The method must exist: an empty list makes get(0) throw.
        Method method = object.referenceType().methodsByName(name, signature).get(0);
        return invoke(object, object.referenceType(), method, new ArrayList<>());
    }

    /** Runs the method in the debuggee's thread; an exception it throws ends the evaluation. */
    Value invoke(ObjectReference object, ReferenceType type, Method method, List<? extends Value> arguments)
            throws BoolException {
        // Single-threaded invocation resumes only the frame's thread during the call; the other
        // threads stay suspended.
        int options = ObjectReference.INVOKE_SINGLE_THREADED;
        try {
            if (method.isConstructor()) {
                return ((ClassType) type).newInstance(thread(), method, arguments, options);
            }
            if (method.isStatic() && type instanceof ClassType) {
                return ((ClassType) type).invokeMethod(thread(), method, arguments, options);
            }
            if (method.isStatic()) {
                return ((InterfaceType) type).invokeMethod(thread(), method, arguments, options);
            }
            if (object == null) {
                throw new BoolException("no object to call " + method.name() + " on");
            }
            return object.invokeMethod(thread(), method, arguments, options);
        }
        catch (InvocationException e) {
            // The debuggee's exception object is kept on the BoolException, with only its class
            // name as the message.
            BoolException thrown = new BoolException(e.exception().referenceType().name());
            thrown.thrown = e.exception();
            throw thrown;
        }
        catch (InvalidTypeException | ClassNotLoadedException | IncompatibleThreadStateException e) {
            throw new BoolException(e.toString());
        }
    }

    /** The field of that name the type has or inherits. */
    Field findField(ReferenceType type, String name) throws BoolException {
        Field field = type.fieldByName(name);
        if (field == null) {
            throw new BoolException("no field " + type.name() + "." + name);
        }
        return field;
    }
}
