/*
 * Describes a type of the debugged program. Callers can list and look up its fields and methods,
 * read and write static fields, invoke static methods, and create arrays and instances. Most calls
 * take the DebugContext of the stopped frame, and failed lookups throw ViewerException subclasses
 * such as JgrdiNoSuchFieldException or NotArrayTypeException.
 */
package solsavo.viewer.jgrdi;

import java.util.List;

import solsavo.viewer.ViewerException;

/**
 * A type of the debugged program.
 */
public interface Type {

    String getName(DebugContext context);

    /** @return the debugger's own object for this type */
    Object getNativeType();

    boolean isArray(DebugContext context);

    boolean isObject(DebugContext context);

    boolean isInterface(DebugContext context);

    boolean isEnum(DebugContext context);

    boolean isClassObject(DebugContext context);

    boolean isInstanceOf(DebugContext context, String typeName);

    /**
     * Returns a list rather than a single type, and is declared to throw
     * ValueIsNotAClassObjectException.
     */
    List<Type> getSuperclassType(DebugContext context) throws ValueIsNotAClassObjectException;

    Type getArrayElementType(DebugContext context) throws NotArrayTypeException;

    Value createArray(int length) throws NotArrayTypeException;

    /**
     * The argument types are given as type names; the Constructor returned here is what
     * createInstance takes.
     */
    Constructor getConstructor(DebugContext context, String[] argumentTypes)
        throws NotReferenceTypeException, NoSuchConstructorException;

    Value createInstance(DebugContext context, Constructor constructor, Value[] arguments) throws ViewerException;

    Field getField(String name);

    List<Field> getFields();

    /** @param depth how many superclasses to include besides this type */
    List<Field> getFields(int depth);

    boolean isFieldVisible(Field field, DebugContext context);

    /** Reads a static field. */
    Value getFieldValue(DebugContext context, Field field)
        throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException;

    /**
     * Reads the static field named by name rather than by a Field object.
     */
    Value getFieldValue(DebugContext context, String name)
        throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException;

    void setFieldValue(DebugContext context, Field field, Value value)
        throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException;

    void setFieldValue(DebugContext context, String name, Value value)
        throws ValueIsNotAnObjectException, JgrdiNoSuchFieldException, BadArgumentException;

    /**
     * Chooses an overload by its return type name and argument type names; the two-argument form
     * below matches by name only.
     */
    Method getMethod(DebugContext context, String name, String returnType, String[] argumentTypes)
        throws NotReferenceTypeException, JgrdiNoSuchMethodException;

    Method getMethod(DebugContext context, String name) throws NotReferenceTypeException, JgrdiNoSuchMethodException;

    List<Method> getMethods();

    List<Method> getMethods(int depth);

    /** Invokes a static method. */
    Value invokeMethod(DebugContext context, Method method, Value[] arguments) throws ViewerException;
}
