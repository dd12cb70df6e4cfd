/*
 * Static helpers that read types, members, values, threads and frames through JDI mirrors for the
 * rest of the program. Methods wrapped in a try block turn a failing call into a fixed answer
 * (null, -1, 0, false, an empty string, an empty list or THREAD_STATUS_UNKNOWN), so callers test
 * the result instead of catching. The other methods pass the mirror's exceptions on to the caller.
 * No state is kept between calls, and no call has to come before another.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Locatable;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;

import java.util.Collections;
import java.util.List;

/**
 * Calls into JDI mirrors. Where the debuggee may have moved on (thread
 * resumed, object collected, VM gone) the call gives an empty answer
 * (null, 0, false or an empty list) instead of throwing.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    // --- types

    public static boolean isSameType(Type a, Type b) {
        // Null-safe equality: two nulls count as the same type, and a null against any type does
        // not.
        return a == null ? b == null : a.equals(b);
    }

    public static String typeName(Type type) {
        return type.name();
    }

    public static Type typeOf(Value value) {
        try {
            // A null value gives a null type, as does a mirror that fails, for instance once its
            // VM is gone.
            return value == null ? null : value.type();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String signatureOf(Type type) {
        return type.signature();
    }

    public static String signatureOf(Value value) {
        return value.type().signature();
    }

    public static String signatureOf(Method method) {
        return method.signature();
    }

    /** @return the generic signature of the type, or null when it has none */
    public static String classSignature(ReferenceType type) {
        try {
            // Any runtime failure of the mirror reads as null, the same answer as a type with no
            // generic signature.
            return type.genericSignature();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** @return the element type of the array type, or null when it is not loaded */
    public static Type componentTypeOf(ArrayType type) {
        try {
            // The element type can only be mirrored once the target VM has loaded it; until then
            // the answer is null instead of the checked exception.
            return type.componentType();
        } catch (ClassNotLoadedException e) {
            return null;
        }
    }

    public static ClassType superclass(ClassType type) {
        return type.superclass();
    }

    public static List<InterfaceType> superinterfaces(InterfaceType type) {
        return type.superinterfaces();
    }

    public static List<InterfaceType> allInterfaces(ClassType type) {
        return type.allInterfaces();
    }

    /** @return whether the type is ready to use without loading or initializing it first */
    public static boolean isPlainType(ReferenceType type) {
        try {
            // Reports whether the class has been initialized in the target VM; a failing mirror
            // reads as false.
            return type.isInitialized();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** @return whether the class holds its text in a String field */
    public static boolean hasStringValue(ClassType type) {
        // visibleFields includes inherited fields, so a String field declared in a superclass also
        // counts.
        for (Field field : type.visibleFields()) {
            // Static fields are skipped, and the match is on the declared type's full name,
            // "java.lang.String", so a field typed Object or CharSequence does not count.
            if (!field.isStatic() && field.typeName().equals(String.class.getName())) {
                return true;
            }
        }
        return false;
    }

    // --- members

    public static String ownerName(TypeComponent member) {
        return member.declaringType().name();
    }

    public static String getName(TypeComponent member) {
        return member.name();
    }

    public static String getSignature(TypeComponent member) {
        return member.signature();
    }

    public static String getDeclaringType(TypeComponent member) {
        return member.declaringType().name();
    }

    public static String fieldTypeName(Field field) {
        return field.typeName();
    }

    public static String typeNameOf(Field field) {
        return field.typeName();
    }

    public static String variableTypeName(LocalVariable variable) {
        return variable.typeName();
    }

    public static boolean isSameMethod(Method a, Method b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String nameOf(Method method) {
        return method.name();
    }

    public static ReferenceType declaringTypeOf(Method method) {
        return method.declaringType();
    }

    public static List<Type> argumentTypeList(Method method) throws ClassNotLoadedException {
        return method.argumentTypes();
    }

    public static Type returnTypeOf(Method method) throws ClassNotLoadedException {
        return method.returnType();
    }

    public static String returnTypeNameOf(Method method) {
        return method.returnTypeName();
    }

    /** @return the name of the type declaring the code at the location */
    public static String describe(Locatable locatable) {
        // Goes from the location to its declaring type, so a frame or event inside an inherited
        // method gives the superclass's name.
        return locatable.location().declaringType().name();
    }

    // --- values

    public static boolean isSameObject(ObjectReference a, ObjectReference b) {
        // Mirror equality, with the same null rule as isSameType.
        return a == null ? b == null : a.equals(b);
    }

    public static long uniqueId(ObjectReference object) {
        try {
            return object.uniqueID();
        } catch (RuntimeException e) {
            // -1 stands for no id, for instance when the object has been collected or the VM is
            // gone.
            return -1;
        }
    }

    public static ReferenceType referenceType(ObjectReference object) {
        try {
            return object.referenceType();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String referenceTypeName(ObjectReference object) {
        ReferenceType type = referenceType(object);
        // Both a failing lookup and a null object (its NullPointerException is caught inside
        // referenceType) give an empty name.
        return type == null ? "" : type.name();
    }

    public static String stringValue(StringReference string) {
        try {
            return string.value();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** @return the primitive's text as Java prints it */
    public static String primitiveText(Value value) {
        // The mirror's own text is used as it stands; a null value gives "null".
        return String.valueOf(value);
    }

    public static int arrayLength(ArrayReference array) {
        try {
            return array.length();
        } catch (RuntimeException e) {
            // -1 means the length could not be read; the plain length method below throws instead.
            return -1;
        }
    }

    public static int length(ArrayReference array) {
        return array.length();
    }

    // --- threads and frames

    public static String threadName(ThreadReference thread) {
        try {
            return thread.name();
        } catch (RuntimeException e) {
            // An empty name also covers a thread that has ended or a VM that is gone.
            return "";
        }
    }

    public static ThreadGroupReference threadGroup(ThreadReference thread) {
        try {
            return thread.threadGroup();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String groupName(ThreadGroupReference group) {
        try {
            return group.name();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** @return one of the ThreadReference.THREAD_STATUS_ values */
    public static int status(ThreadReference thread) {
        try {
            return thread.status();
        } catch (RuntimeException e) {
            // When the status cannot be read, the answer is THREAD_STATUS_UNKNOWN and not an
            // exception.
            return ThreadReference.THREAD_STATUS_UNKNOWN;
        }
    }

    public static boolean isSuspended(ThreadReference thread) {
        try {
            return thread.isSuspended();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Reads the daemon flag from the thread object (held directly or in its field holder). */
    public static boolean isDaemon(ThreadReference thread) {
        try {
            ObjectReference holder = thread;
            // The daemon flag is looked up on the thread object first; only if its class has no
            // such field is the holder object searched.
            Field daemon = thread.referenceType().fieldByName("daemon");
            if (daemon == null) {
                // The holder must be an object reference; if the field is missing or holds null or
                // a primitive, the thread counts as not a daemon.
                Field holderField = thread.referenceType().fieldByName("holder");
                if (holderField == null || !(thread.getValue(holderField) instanceof ObjectReference)) {
                    return false;
                }
                holder = (ObjectReference) thread.getValue(holderField);
                daemon = holder.referenceType().fieldByName("daemon");
            }
            // The flag is read through its text, and Boolean.parseBoolean accepts only "true" (in
            // any case), so any other text, or a missing field, gives false.
            return daemon != null && Boolean.parseBoolean(String.valueOf(holder.getValue(daemon)));
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static List<ObjectReference> ownedMonitors(ThreadReference thread) {
        try {
            // Without the VM's owned-monitor capability, the call is skipped and the list stays
            // empty; an IncompatibleThreadStateException from a running thread also ends in the
            // empty list.
            if (thread.virtualMachine().canGetOwnedMonitorInfo()) {
                return thread.ownedMonitors();
            }
        } catch (IncompatibleThreadStateException | RuntimeException e) {
            // not suspended or gone: no monitors to show
        }
        return Collections.emptyList();
    }

    public static ObjectReference contendedMonitor(ThreadReference thread) {
        try {
            // The same capability check as ownedMonitors, with null as the empty answer, both when
            // the thread is not blocked and when the monitor cannot be read.
            if (thread.virtualMachine().canGetCurrentContendedMonitor()) {
                return thread.currentContendedMonitor();
            }
        } catch (IncompatibleThreadStateException | RuntimeException e) {
            // not suspended or gone
        }
        return null;
    }

    /** @return the number of frames of a suspended thread, else 0 */
    public static int frameCountOf(ThreadReference thread) {
        try {
            // A running thread throws IncompatibleThreadStateException, which reads as 0, so a
            // loop to frameCountOf runs no times.
            return thread.frameCount();
        } catch (IncompatibleThreadStateException | RuntimeException e) {
            return 0;
        }
    }

    /** @return the frame, or null when the thread runs or has no such frame */
    public static StackFrame stackFrameAt(ThreadReference thread, int index) {
        try {
            // Index 0 is the top frame; an index outside 0 to frameCount - 1 fails inside frame
            // and gives null.
            return thread.frame(index);
        } catch (IncompatibleThreadStateException | RuntimeException e) {
            return null;
        }
    }

    public static boolean isNative(StackFrame frame) {
        // Both checks look at the method running in the frame, not at the frame itself; a failing
        // mirror throws here.
        return frame.location().method().isNative();
    }

    public static boolean isSynthetic(StackFrame frame) {
        return frame.location().method().isSynthetic();
    }
}
