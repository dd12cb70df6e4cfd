/*
 * Holds two tests on a debugger Locatable: each renders it with ArrayUtil.describe and compares
 * the text with one of two names that the static block builds once, when the class loads.
 */
package unnamed;

import com.sun.jdi.Locatable;

public class LocatableMatchers {

    /**
     * A null locatable gives false, so describe is never called with null.
     */
    static boolean matchesPrefix(final Locatable locatable) {
        return locatable != null && ArrayUtil.describe(locatable).startsWith(names[0]);
    }

    static boolean matchesExactly(final Locatable locatable) {
        return locatable != null && ArrayUtil.describe(locatable).equals(names[1]);
    }


    /**
     * Index 0 is the prefix name and index 1 the exact name; nothing changes it after the static
     * block.
     */
    private static final String[] names;

    static {
        // Pre-filling with empty strings means a slot the loop never reaches is not null, so
        // startsWith and equals cannot be handed null.
        String[] decoded = new String[2]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0014';
        int pos = -1;
        while (true) {
            pos++;
            // Math.min clamps both bounds, so a chunk that would run past the end is cut short
            // instead of throwing.
            decoded[count++] = decode(98, toChars(packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength))));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            // The char after each chunk gives the next chunk's length.
            chunkLength = packed.charAt(pos);
        }
        names = decoded;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // A one-char chunk gets an extra XOR before the shared decode step.
            chars[0] ^= 0x36;
        }
        return chars;
    }

    /**
     * Each char is XORed with the key combined with a mask that repeats every seven positions, and
     * the result is interned.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 95;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 115;
                    break;
                case 4:
                    mask = 44;
                    break;
                case 5:
                    mask = 107;
                    break;
                default:
                    mask = 54;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
