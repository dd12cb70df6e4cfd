package unnamed;

import com.sun.jdi.ClassType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

/**
 * 
 * A helper class for invoking methods in the debuggee and building JNI style
 * method signatures.
 * 
 * 
 */
public final class MethodInvoker {

    /**
     * Static utility class; not instantiable.
     */
    private MethodInvoker() { }

    /**
     * @param args
     *            Value[] - values (usually arguments)
     * @return List - of native values.
     */
    public static List<com.sun.jdi.Value> toNativeValues(final Value[] args)
    {
        final List<com.sun.jdi.Value> nativeArgs = new ArrayList<com.sun.jdi.Value>();
        if (args != null)
        {
            for (final Value arg : args)
            {
                nativeArgs.add((com.sun.jdi.Value) arg.getNativeValue());
            }
        }
        return nativeArgs;
    }

    public static String buildSignature(final String retType,
            final String[] parms)
    {
        final StringBuilder sig = new StringBuilder("");
        if (parms != null)
        {
            for (final String param : parms)
            {
                appendTypeDescriptor(sig, param);
            }
        }
        // close of the parameters
        sig.append(')');
        if (retType != null)
        {
            appendTypeDescriptor(sig, retType);
        }
        return sig.toString();
    }

    private static void appendTypeDescriptor(final StringBuilder sb,
            final String param)
    {
        final int ld = param.indexOf('[');
        // get the basic part, then count the number of array dimensions
        final String baseParam = ld >= 0 ? param.substring(0, ld) : param;
        int nd = 0;
        if (ld >= 0)
        {
            nd = (param.length() - ld) / 2;
        }
        sb.append("".repeat(nd));
        // a name with a package is treated as a class name
        if (baseParam.indexOf('.') >= 0)
        {
            // object is a class name
            sb.append('L');
            sb.append(baseParam.replace('.', '/'));
            sb.append(';');
        }
        else
        {
            // something else: may be a primitive keyword
            final String sig = MethodSignatures.lookupKeyword(baseParam);
            if (sig != null)
            {
                // it is a keyword: just append the
                // type signature.
                sb.append(sig);
            }
            else
            {
                // unknown class without a package: use it as is
                sb.append('L');
                sb.append(param);
                sb.append(';');
            }
        }
    }

    /**
     * Encoded names used to look up the cached method: the method signature,
     * the method name and the class name.
     */
    private static final String[] lookupNames;

    static
    {
        final String[] decoded = new String[3]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        final String packed = "";
        final int packedLength = ""
                .length();
        char partLength = '\u0014';
        int pos = -1;
        while (true)
        {
            pos++;
            final String part = decodeString(89,
                    toDecodeChars(packed.substring(Math.min(pos, packedLength), Math.min(pos + partLength, packedLength))));
            decoded[count++] = part;
            if ((pos += partLength) >= packedLength)
            {
                break;
            }
            partLength = packed.charAt(pos);
        }
        lookupNames = decoded;
    }

    /**
     * A cached method.
     */
    private static Method method;

    /**
     * Finds the method named by the lookup names in the target virtual
     * machine.
     * 
     * @param di
     *            the debugging interface
     * @return the method found (cached after the first lookup)
     */
    public static Method findMethod(final DebugContext di)
    {
        if (method == null)
        {
            final VirtualMachine vm = ((JdiDebugContext) di).currentThread()
                    .virtualMachine();
            method = vm.classesByName(lookupNames[2]).get(0)
                    .methodsByName(lookupNames[1], lookupNames[0]).get(0);
        }
        return method;
    }

    /**
     * Call invokeMethod on JdiDebugContext, passing in the arguments with
     * false for the final flag.
     * 
     * @param ct
     *            the class type used to invoke the method
     * @param obj
     *            the object to invoke the method on
     * @param m
     *            the method to invoke
     * @param args
     *            the arguments to pass to the method
     * @param di
     *            the debugging interface through which this is happening
     * @return the result of the invocation.
     * @throws ViewerException
     *             on processing or invocation exception.
     */
    public static com.sun.jdi.Value invokeMethod(final ClassType ct,
            final ObjectReference obj, final Method m,
            final List<? extends com.sun.jdi.Value> args, final DebugContext di)
            throws ViewerException
    {
        return ((JdiDebugContext) di).invokeMethod(ct, obj, m, args, false);
    }

    /**
     * Clears the cached method so it is looked up again on the next call.
     */
    public static void clearCache() {
        method = null;
    }
    private static char[] toDecodeChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
        {
            chars[0] = (char)(chars[0] ^ '\u0076');
        }
        return chars;
    }
    private static String decodeString(int decodeFactor, char[] chars)
    {
        int length = chars.length;
        int idx = 0;
        while (length > idx)
        {
            final char c = chars[idx];
            switch (idx % 7)
            {
                case 0:
                    chars[idx] = (char)(c ^ (decodeFactor ^ 0x27));
                    break;
                case 1:
                    chars[idx] = (char)(c ^ (decodeFactor ^ 0x4c));
                    break;
                case 2:
                    chars[idx] = (char)(c ^ (decodeFactor ^ 0x28));
                    break;
                case 3:
                    chars[idx] = (char)(c ^ (decodeFactor ^ '\u0002'));
                    break;
                case 4:
                    chars[idx] = (char)(c ^ (decodeFactor ^ '\u0075'));
                    break;
                case 5:
                    chars[idx] = (char)(c ^ (decodeFactor ^ '\u007b'));
                    break;
                default:
                    chars[idx] = (char)(c ^ (decodeFactor ^ '\u0076'));
                    break;
            }
            idx++;
        }
        return new String(chars).intern();
    }
}
