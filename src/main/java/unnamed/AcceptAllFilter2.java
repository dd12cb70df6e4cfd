/*
 * A filter callback that accepts every debug context it is asked about; it keeps a reference to
 * the owner it was built for and reports a label fixed at class load as its text form.
 */
package unnamed;

import solsavo.viewer.jgrdi.DebugContext;

class AcceptAllFilter2 implements DebugCallback2
{
    final FilterOwner owner;
    /**
     * The label is computed once during class initialisation: decodeChars runs first, then decode
     * with key 122. The interned result is shared by all instances through toString.
     */
    private static final String label = decode(122, decodeChars(""));
    
    AcceptAllFilter2(final FilterOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean accepts(final DebugContext debugContext) {
        return true;
    }
    
    @Override
    public String toString() {
        return label;
    }
    
    private static char[] decodeChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // Only a one-character input gets this extra XOR before decode applies its own
            // per-position masks.
            chars[0] ^= 0x3b;
        }
        return chars;
    }
    
    // XOR decoding with a rotating seven-value mask.
    private static String decode(final int key, final char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 69;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 72;
                    break;
                case 3:
                    mask = 44;
                    break;
                case 4:
                    mask = 3;
                    break;
                case 5:
                    mask = 52;
                    break;
                default:
                    mask = 59;
                    break;
            }
            // Each character is XORed with the key combined with the mask picked by its position
            // modulo 7, so the masks repeat every seven characters.
            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
