/*
 * Describes a debuggee method. Lookups of its declaring, argument and return types and its
 * accessibility need a DebugContext, while its name, hash and native handle do not.
 */
package solsavo.viewer.jgrdi;

import java.util.List;

/**
 * A method of a type of the debugged program.
 */
public interface Method {

    String getName();

    long getHash();

    Object getNativeMethod();

    boolean isStatic();

    boolean isSynthetic();

    boolean isAccessible(DebugContext context, Type from);

    Type getDeclaringType(DebugContext context);

    List<Type> getArgumentTypes(DebugContext context);

    Type getReturnType(DebugContext context);

    String getReturnTypeName(DebugContext context);
}
