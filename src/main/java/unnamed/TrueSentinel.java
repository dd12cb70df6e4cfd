package unnamed;

/**
 * A singleton whose isDefault always reports true. It is created in the static initialiser, handed
 * out through getInstance, and uses a label computed at class load as its string form.
 */
public class TrueSentinel implements Testable
{
    /**
     * Assigned only by the static block below and never reassigned in this class.
     */
    static TrueSentinel instance;
    /**
     * Static initialisers run in textual order, so label is set before the instance is created.
     */
    private static final String label = decode(39, decodeChars(""));
    
    static {
        instance = new TrueSentinel();
    }
    
    public static TrueSentinel getInstance() {
        return TrueSentinel.instance;
    }
    
    @Override
    public boolean isDefault() {
        return true;
    }
    
    @Override
    public String toString() {
        return label;
    }
    
    private static char[] decodeChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // Only a one-character input gets this extra XOR before decode applies its
            // per-position masks.
            chars[0] ^= 0x72;
        }
        return chars;
    }
    
    // XOR decoding with a rotating seven-value mask.
    private static String decode(final int key, final char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 3;
                    break;
                case 4:
                    mask = 113;
                    break;
                case 5:
                    mask = 92;
                    break;
                default:
                    mask = 114;
                    break;
            }
            // The character is XORed with the key combined with the mask for its position modulo
            // 7.
            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
