/*
 * Produces the class's simple name followed by a constant suffix, for the class info that the base
 * class picked for the current mode.
 */
package unnamed;

import java.io.File;

class SuffixedSimpleNameResolver
extends ModuleNameResolver
{
    /**
     * Built once at class load from decode and shared across instances.
     */
    private static final String suffix = decode(100, toChars(""));

    SuffixedSimpleNameResolver(String key)
    {
        super(key);
    }

    @Override
    public String resolveName(ClassInfo classInfo, File file, boolean option) {
        return classInfo.getSimpleName() + suffix;
    }

    /**
     * Only a single-character input receives the extra XOR before decoding.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x65;
        }
        return chars;
    }

    /**
     * Each character's mask cycles every 7 positions and is combined with the key; the result is
     * interned.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 78;
                    break;
                case 4:
                    mask = 52;
                    break;
                case 5:
                    mask = 4;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
