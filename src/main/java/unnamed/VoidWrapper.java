/*
 * Wraps a JDI VoidValue and returns it unchanged as its Value. Its two display strings are
 * unpacked once in the static initializer and shared by all instances. toString gives the first
 * string and toText the second.
 */
package unnamed;

import com.sun.jdi.Value;
import com.sun.jdi.VoidValue;

public class VoidWrapper extends ValueResult {
    private final VoidValue voidValue;

    /**
     * Slot 0 is used by toString and slot 1 by toText.
     */
    private final static String[] labels;
    static {
        // Both slots are pre-filled, so a slot the loop never reaches still holds a string rather
        // than null.
        String[] decoded = new String[2]; java.util.Arrays.fill(decoded, "");
        int j = 0;
        String s = "";
        int k = s.length();
        // The first chunk has a fixed length of 6; each later length is read from the text.
        int m = 6;
        // Starts at -1 so that the first ++i lands on index 0.
        int i = -1;
        // the packed string holds length-prefixed chunks
        while(true) {
            ++i;
            // Math.min clamps both ends to k, so a chunk running past the end is cut short instead
            // of throwing.
            String label = decodeString(16, decodeChars(s.substring(Math.min(i, k), Math.min(i+m, k))));
            // The array has two slots, so the packed text must hold at most two chunks.
            decoded[j++] = label;
            i+=m;
            if(i >= k) {
                break;
            }
            // The char just past a chunk gives the next chunk's length as its numeric code, and
            // the next ++i steps over it. For example, 13 chars with code 6 at index 6 give the
            // chunks [0,6) and [7,13).
            m = s.charAt(i);
        }
        labels = decoded;
    }
    /**
     * Gets the result type from ArrayUtil.typeOf before keeping the value.
     */
    public VoidWrapper(VoidValue voidValue) {
        super(ArrayUtil.typeOf(voidValue));
        this.voidValue = voidValue;
    }

    @Override
    public Value toValue() {
        // Returns the wrapped VoidValue itself; no mirror call is needed.
        return voidValue;
    }

    @Override
    public String toText() {
        return labels[1];
    }

    @Override
    public String toString() {
        return labels[0];
    }

    /**
     * Only a one-character input is changed, by XOR with 48.
     */
    private static char[] decodeChars(String encodedString)
    {
        char[] decodedChars = encodedString.toCharArray();
        if(decodedChars.length == 1)
        {
            decodedChars[0] = (char) (decodedChars[0] ^ 48);
        }
        return decodedChars;
    }

    /**
     * XORs each char in place with the key and with a constant repeating every 7 positions, and
     * returns the interned string.
     */
    private static String decodeString(int key, char[] decodedChars)
    {
        for (int i = 0; i < decodedChars.length; i++)
        {
            switch (i % 7)
            {
                case 0: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 37); break;
                case 1: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 71); break;
                case 2: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 48); break;
                case 3: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 51); break;
                case 4: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 33); break;
                case 5: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 11); break;
                default: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 48); break;
            }
        }
        return new String(decodedChars).intern();
    }
}
