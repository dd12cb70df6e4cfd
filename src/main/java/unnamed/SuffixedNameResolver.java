/*
 * Produces the qualified class name followed by a constant suffix. Package and simple name are
 * joined with a dot unless the package is empty.
 */
package unnamed;

import java.io.File;

class SuffixedNameResolver
extends ModuleNameResolver
{
    /**
     * Computed once when the class loads and shared by every instance.
     */
    private static final String suffix = decode(88, toChars(""));

    SuffixedNameResolver(String key)
    {
        super(key);
    }

    @Override
    public String resolveName(ClassInfo classInfo, File file, boolean option) {
        return ("".equals(classInfo.getPackageName()) ? "" : classInfo.getPackageName() + ".") + classInfo.getSimpleName() + suffix;
    }

    /**
     * A one-character input is XORed with an extra constant before the positional pass in decode.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x62;
        }
        return chars;
    }

    /**
     * Each character is XORed with the key combined with a mask chosen by its position modulo 7.
     * The resulting string is interned.
     */
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 2;
                    break;
                case 4:
                    mask = 90;
                    break;
                case 5:
                    mask = 9;
                    break;
                default:
                    mask = 98;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
