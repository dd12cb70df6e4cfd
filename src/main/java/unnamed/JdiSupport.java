/*
 * Static JDI helpers with three jobs. One builds a JVM method descriptor from a return type name
 * and argument type names. Another locates one method in the target VM using a class name, method
 * name and signature unpacked into a table at class initialisation. The third converts viewer
 * values into native JDI values.
 */
package unnamed;

import com.sun.jdi.Method;
import com.sun.jdi.ReferenceType;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public final class JdiSupport
{
    /**
     * Filled only by the static initialiser. findTargetMethod uses entry 1 as the class name and
     * entries 0 and 2 as the method name and signature.
     */
    private static final String[] targetNames;
    
    private JdiSupport() {
    }
    
    // Unpacks the length-prefixed encoded names.
    static {
        // Every slot starts as an empty string, so entries the loop does not reach are never null.
        final String[] decoded = new String[3]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        final String packed = "";
        final int length = "".length();
        char chunkLength = '\b';
        int pos = -1;
        while (true) {
            pos++;
            // Both substring bounds are clamped to the packed length, so a short final chunk
            // cannot throw.
            final String value = decode(38, decodeChars(packed.substring(Math.min(pos, length), Math.min(pos + chunkLength, length))));
            decoded[count++] = value;
            // pos moves past the chunk just decoded. The character there gives the next chunk's
            // length, and the loop ends once the packed text is used up.
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        targetNames = decoded;
    }
    
    public static String methodDescriptor(final String p0, final String[] p1) {
        final StringBuilder sb = new StringBuilder("");
        // Argument descriptors are appended in order, followed by ')' and the return descriptor. A
        // null array adds no arguments, and a null return type adds nothing after ')'.
        if (p1 != null) {
            for (final String s2 : p1) {
                appendTypeDescriptor(sb, s2);
            }
        }
        sb.append(')');
        if (p0 != null) {
            appendTypeDescriptor(sb, p0);
        }
        return sb.toString();
    }
    
    public static Method findTargetMethod(final DebugContext obj) {
        // Each get(0) throws IndexOutOfBoundsException if the class or method is not found, and
        // the cast requires the context to be a JdiDebugContext.
        return (Method)((ReferenceType)((JdiDebugContext)obj).currentThread().virtualMachine().classesByName(JdiSupport.targetNames[1]).get(0)).methodsByName(JdiSupport.targetNames[0], JdiSupport.targetNames[2]).get(0);
    }
    
    public static List<com.sun.jdi.Value> toNativeValues(final Value[] array) {
        final ArrayList<com.sun.jdi.Value> list = new ArrayList<com.sun.jdi.Value>();
        // A null array yields an empty list; each element's native value must be a JDI Value, or
        // the cast fails.
        if (array != null) {
            for (final Value value : array) {
                list.add((com.sun.jdi.Value)value.getNativeValue());
            }
        }
        return list;
    }
    
    private static void appendTypeDescriptor(final StringBuilder sb, final String s) {
        // 91 is '[', so everything from the first bracket is treated as array suffix, with each
        // "[]" pair counting as one dimension. For example, "int[][]" gives (7 - 3) / 2 = 2.
        final int index = s.indexOf(91);
        final String s2 = (index >= 0) ? s.substring(0, index) : s;
        int n = 0;
        if (index >= 0) {
            n = (s.length() - index) / 2;
        }
        sb.append("".repeat(n));
        // 46 is '.', so a dotted name becomes an object descriptor with slashes; for example,
        // java.lang.String becomes Ljava/lang/String;.
        if (s2.indexOf(46) >= 0) {
            sb.append('L');
            sb.append(s2.replace('.', '/'));
            sb.append(';');
            return;
        }
        final String lookupKeyword = MethodSignatures.lookupKeyword(s2);
        if (lookupKeyword != null) {
            sb.append(lookupKeyword);
            return;
        }
        // If MethodSignatures has no keyword for the name, the whole original string, including
        // any brackets, is wrapped as an object descriptor.
        sb.append('L');
        sb.append(s);
        sb.append(';');
    }
    
    private static char[] decodeChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // Only a one-character input gets this extra XOR before decode applies its
            // per-position masks.
            chars[0] ^= 8;
        }
        return chars;
    }
    
    // XOR decoding with a rotating seven-value mask.
    private static String decode(final int key, final char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 56;
                    break;
                case 3:
                    mask = 83;
                    break;
                case 4:
                    mask = 121;
                    break;
                case 5:
                    mask = 20;
                    break;
                default:
                    mask = 8;
                    break;
            }
            // The mask repeats every seven characters and is combined with the key before the XOR.
            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
