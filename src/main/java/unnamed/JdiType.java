/*
 * Wraps one JDI type mirror and answers the viewer's Type questions about it: kind tests, subtype
 * checks, members, static field access, array and object creation, and static calls. Each query
 * dispatches on which JDI interface the mirror implements (ArrayType, ClassType, InterfaceType or
 * another ReferenceType). Operations that need a reference or class type go through
 * referenceType() or classType(), which throw NotReferenceTypeException otherwise. Members come
 * back wrapped as JdiField, JdiMethod or MethodConstructor, and values as JdiValue. Field, method
 * and constructor arguments must be JDI-backed wrappers, since their native objects are cast back
 * to JDI mirrors.
 */
package unnamed;

import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ReferenceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.Constructor;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.JgrdiNoSuchFieldException;
import solsavo.viewer.jgrdi.JgrdiNoSuchMethodException;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoSuchConstructorException;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.NotReferenceTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

/**
 * A type of the debugged program, read through JDI.
 */
public class JdiType implements Type {

    private final com.sun.jdi.Type type;

    public JdiType(com.sun.jdi.Type type) {
        this.type = type;
    }

    @Override
    public String getName(DebugContext context) {
        return type.name();
    }

    @Override
    public com.sun.jdi.Type getNativeType() {
        return type;
    }

    @Override
    public boolean isArray(DebugContext context) {
        return type instanceof ArrayType;
    }

    @Override
    public boolean isObject(DebugContext context) {
        return type instanceof ReferenceType;
    }

    @Override
    public boolean isInterface(DebugContext context) {
        return type instanceof InterfaceType;
    }

    @Override
    public boolean isEnum(DebugContext context) {
        return type instanceof ClassType && ((ClassType) type).isEnum();
    }

    @Override
    public boolean isClassObject(DebugContext context) {
        // The fully qualified name is compared, so only the mirror of java.lang.Class itself
        // answers true.
        return type instanceof ClassType && type.name().equals(Class.class.getName());
    }

    @Override
    public boolean isInstanceOf(DebugContext context, String typeName) {
        // Names are compared exactly as JDI gives them, e.g. "java.lang.String" or "int[]", so a
        // simple name such as "String" never matches.
        if (type.name().equals(typeName)) {
            return true;
        }
        if (type instanceof ClassType) {
            ClassType cls = (ClassType) type;
            // Walks the whole superclass chain; java.lang.Object's superclass() is null and ends
            // the loop.
            for (ClassType s = cls.superclass(); s != null; s = s.superclass()) {
                if (s.name().equals(typeName)) {
                    return true;
                }
            }
            // allInterfaces() already covers interfaces implemented directly, through superclasses
            // and through superinterfaces, so no recursion is needed here.
            for (InterfaceType i : cls.allInterfaces()) {
                if (i.name().equals(typeName)) {
                    return true;
                }
            }
        }
        // Interfaces recurse into each superinterface, and every interface counts as an instance
        // of java.lang.Object, which no superclass chain would show.
        if (type instanceof InterfaceType) {
            for (InterfaceType i : ((InterfaceType) type).superinterfaces()) {
                if (new JdiType(i).isInstanceOf(context, typeName)) {
                    return true;
                }
            }
            return typeName.equals(Object.class.getName());
        }
        // Arrays also count as java.lang.Object; primitive types reach here and match only by
        // their own name. For example, int[] matches "int[]" above and "java.lang.Object" here.
        return type instanceof ArrayType && typeName.equals(Object.class.getName());
    }

    @Override
    public List<Type> getSuperclassType(DebugContext context) throws ValueIsNotAClassObjectException {
        List<Type> ret = new ArrayList<>();
        if (type instanceof ClassType) {
            ClassType superclass = ((ClassType) type).superclass();
            if (superclass != null) {
                ret.add(new JdiType(superclass));
            }
            for (InterfaceType i : ((ClassType) type).interfaces()) {
                ret.add(new JdiType(i));
            }
        } else if (type instanceof InterfaceType) {
            for (InterfaceType i : ((InterfaceType) type).superinterfaces()) {
                ret.add(new JdiType(i));
            }
        } else {
            throw new ValueIsNotAClassObjectException(type.name());
        }
        return ret;
    }

    @Override
    public Type getArrayElementType(DebugContext context) throws NotArrayTypeException {
        if (!(type instanceof ArrayType)) {
            throw new NotArrayTypeException(type.name());
        }
        ArrayType arrayType = (ArrayType) type;
        // componentType() throws ClassNotLoadedException when the element type is not loaded yet.
        // The element type is then looked up by name through the context, and a failed lookup is
        // reported as NotArrayTypeException with the lookup's message.
        try {
            return new JdiType(arrayType.componentType());
        } catch (ClassNotLoadedException e) {
            try {
                return context.getType(arrayType.componentTypeName());
            } catch (NoSuchTypeException e2) {
                throw new NotArrayTypeException(e2.getMessage());
            }
        }
    }

    @Override
    public Value createArray(int length) throws NotArrayTypeException {
        if (!(type instanceof ArrayType)) {
            throw new NotArrayTypeException(type.name());
        }
        return new JdiValue(((ArrayType) type).newInstance(length));
    }

    @Override
    public Constructor getConstructor(DebugContext context, String[] argumentTypes)
        throws NotReferenceTypeException, NoSuchConstructorException {
        // methods() lists only the methods this type declares, so inherited constructors are never
        // found. Argument type names must equal the given array element by element and in order,
        // e.g. {"int", "java.lang.String"}, with no widening or boxing; the first match wins.
        for (com.sun.jdi.Method m : referenceType().methods()) {
            if (m.isConstructor() && m.argumentTypeNames().equals(Arrays.asList(argumentTypes))) {
                return new MethodConstructor(m);
            }
        }
        throw new NoSuchConstructorException(type.name() + Arrays.toString(argumentTypes));
    }

    @Override
    public Value createInstance(DebugContext context, Constructor constructor, Value[] arguments)
        throws ViewerException {
        // The constructor's native object must be a JDI Method, as getConstructor makes.
        // classType() rejects interfaces, arrays and primitives before any call is made.
        com.sun.jdi.Method m = (com.sun.jdi.Method) constructor.getNativeConstructor();
        return new JdiValue(MethodInvoker.invokeMethod(classType(), null, m,
            MethodInvoker.toNativeValues(arguments), context));
    }

    @Override
    public Field getField(String name) {
        // Non-reference types and unknown names both give null, which the name-based getFieldValue
        // and setFieldValue turn into JgrdiNoSuchFieldException.
        com.sun.jdi.Field f = type instanceof ReferenceType ? ((ReferenceType) type).fieldByName(name) : null;
        return f == null ? null : new JdiField(f);
    }

    @Override
    public List<Field> getFields() {
        return getFields(0);
    }

    @Override
    public List<Field> getFields(int depth) {
        return members(depth, ReferenceType::fields, JdiField::new);
    }

    /** The members that list reads of this type and of up to depth of its superclasses, wrapped. */
    private <M, T> List<T> members(int depth, Function<ReferenceType, List<M>> list, Function<M, T> wrap) {
        List<T> ret = new ArrayList<>();
        com.sun.jdi.Type t = type;
        // Depth counts superclass steps. Depth 0 reads this type only, while depth 2 on class C
        // extends B reads C, then B, then java.lang.Object. The loop ends early when the chain
        // runs out, because interfaces and arrays step to null. An overridden method appears once
        // for each class that declares it.
        for (int i = 0; i <= depth && t instanceof ReferenceType; i++) {
            for (M m : list.apply((ReferenceType) t)) {
                ret.add(wrap.apply(m));
            }
            t = t instanceof ClassType ? ((ClassType) t).superclass() : null;
        }
        return ret;
    }

    @Override
    public boolean isFieldVisible(Field field, DebugContext context) {
        // Only fields in visibleFields() count, so a superclass field hidden by one of the same
        // name here is not visible.
        return type instanceof ReferenceType
            && ((ReferenceType) type).visibleFields().contains(((JdiField) field).getNativeField());
    }

    @Override
    public Value getFieldValue(DebugContext context, Field field)
        throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        if (!(type instanceof ReferenceType)) {
            throw new ValueIsNotAnObjectException(type.name());
        }
        if (field == null) {
            throw new JgrdiNoSuchFieldException(type.name());
        }
        // ReferenceType.getValue reads static fields only. An instance field, or one not belonging
        // to this type, raises IllegalArgumentException, which is reported under the field's name.
        try {
            return new JdiValue(((ReferenceType) type).getValue(((JdiField) field).getNativeField()));
        } catch (IllegalArgumentException e) {
            throw new JgrdiNoSuchFieldException(field.getName());
        }
    }

    @Override
    public Value getFieldValue(DebugContext context, String name)
        throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException {
        return getFieldValue(context, getField(name));
    }

    @Override
    public void setFieldValue(DebugContext context, Field field, Value value)
        throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
        // Only class types can be written to, so interfaces and arrays are rejected here as not
        // objects.
        if (!(type instanceof ClassType)) {
            throw new ValueIsNotAnObjectException(type.name());
        }
        if (field == null) {
            throw new JgrdiNoSuchFieldException(type.name());
        }
        // Type mismatches, unloaded classes and non-static or foreign fields all arrive as JDI
        // exceptions and are reported together as BadArgumentException with the exception's text.
        try {
            ((ClassType) type).setValue(((JdiField) field).getNativeField(), (com.sun.jdi.Value) value.getNativeValue());
        } catch (InvalidTypeException | ClassNotLoadedException | IllegalArgumentException e) {
            throw new BadArgumentException(e.toString());
        }
    }

    @Override
    public void setFieldValue(DebugContext context, String name, Value value)
        throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException {
        setFieldValue(context, getField(name), value);
    }

    @Override
    public Method getMethod(DebugContext context, String name, String returnType, String[] argumentTypes)
        throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        // methodsByName also returns inherited visible methods. A null returnType or argumentTypes
        // matches anything, so getMethod(context, name) returns the first overload JDI lists;
        // names compare exactly, e.g. "void" and {"java.lang.String[]"}.
        for (com.sun.jdi.Method m : referenceType().methodsByName(name)) {
            if ((returnType == null || m.returnTypeName().equals(returnType))
                && (argumentTypes == null || m.argumentTypeNames().equals(Arrays.asList(argumentTypes)))) {
                return new JdiMethod(m);
            }
        }
        throw new JgrdiNoSuchMethodException(type.name() + '.' + name);
    }

    @Override
    public Method getMethod(DebugContext context, String name) throws NotReferenceTypeException, JgrdiNoSuchMethodException {
        return getMethod(context, name, null, null);
    }

    @Override
    public List<Method> getMethods() {
        return getMethods(0);
    }

    @Override
    public List<Method> getMethods(int depth) {
        return members(depth, ReferenceType::methods, JdiMethod::new);
    }

    @Override
    public Value invokeMethod(DebugContext context, Method method, Value[] arguments) throws ViewerException {
        // As in createInstance, the class type is passed with a null object, and classType()
        // rejects anything that is not a class.
        com.sun.jdi.Method m = (com.sun.jdi.Method) method.getNativeMethod();
        return new JdiValue(MethodInvoker.invokeMethod(classType(), null, m,
            MethodInvoker.toNativeValues(arguments), context));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JdiType && Objects.equals(((JdiType) o).type, type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type);
    }

    @Override
    public String toString() {
        return type.name();
    }

    private ReferenceType referenceType() throws NotReferenceTypeException {
        if (!(type instanceof ReferenceType)) {
            throw new NotReferenceTypeException(type.name());
        }
        return (ReferenceType) type;
    }

    private ClassType classType() throws NotReferenceTypeException {
        // Stricter than referenceType(): interfaces and arrays fail here too.
        if (!(type instanceof ClassType)) {
            throw new NotReferenceTypeException(type.name());
        }
        return (ClassType) type;
    }
}
