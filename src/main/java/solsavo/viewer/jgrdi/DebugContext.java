package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * What viewers and variable trees may ask of the debugged program at the
 * frame where it stopped: values, types, locals and expression evaluation.
 */
public interface DebugContext {

    /**
     * Selects the nearest frame whose scope includes the given one.
     *
     * @return false when no frame on the stack matches
     */
    boolean adjustForScope(Scope scope, ScopeTest test);

    /** Returns to the frame the context was made for. */
    void restoreDefaultScope();

    /**
     * @return why methods can't be invoked or expressions evaluated now, or null when they can
     */
    String canInvokeOrEval();

    Value createNullValue();

    Value createPrimitiveValue(String typeName, String valueSpec) throws ViewerException;

    /**
     * Evaluates an expression in the current frame.
     *
     * @param context the class object whose static scope the expression sees, or null
     * @param locals extra names bound for the expression, or null
     */
    ValueAndType evaluate(String expr, Value context, NameToValue[] locals, Value self, Type castType,
        boolean boxIt) throws ViewerException;

    /** @return the class of the current frame, or null */
    Type getContextClass();

    Scope getContextScope();

    LocalVariable[] getLocalVariables() throws LocalsNotAvailableException;

    Value getValue(LocalVariable var);

    Type getType(String name) throws NoSuchTypeException;

    int getTargetMajorVersionNumber();

    /** @return the element type name of an array type name, or null when it names no array */
    String getArrayElementTypeName(String typeName);

    boolean isObjectName(String typeName);

    boolean isArrayName(String typeName);

    boolean isDalvikVM();
}
