/*
 * Assigner for targets that can't be written: every assign call fails with the same fixed message.
 */
package unnamed;

import com.sun.jdi.Value;

class UnassignableAssigner extends ValueAssigner {
    /**
     * Computed once when the class loads and shared by all instances.
     */
    private static final String errorMessage;

    static {
        String s = "";
        // Passes the text through decodeChars and then decodeString with key 35.
        errorMessage = decodeString(35,decodeChars(s));
    }
    /**
     * Ignores the value and always throws, so nothing is ever written.
     */
    @Override
    public void assign(Value value) throws BoolException {
        throw new BoolException(errorMessage);
    }

    /**
     * Only a one-character input is modified, by XOR with 5.
     */
    private static char[] decodeChars(String encodedString)
    {
        char[] decodedChars = encodedString.toCharArray();
        if(decodedChars.length == 1)
        {
            decodedChars[0] = (char) (decodedChars[0] ^ 5);
        }
        return decodedChars;
    }

    /**
     * XORs each char in place with the key and with a constant picked by position modulo 7, then
     * interns the result.
     */
    private static String decodeString(int key, char[] decodedChars)
    {
        for (int i = 0; i < decodedChars.length; i++)
        {
            switch (i % 7)
            {
                case 0: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 48); break;
                case 1: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 122); break;
                case 2: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 63); break;
                case 3: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 69); break;
                case 4: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 68); break;
                case 5: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 96); break;
                default: decodedChars[i] = (char) (decodedChars[i] ^ key ^ 5); break;
            }
        }
        return new String(decodedChars).intern();
    }
}
