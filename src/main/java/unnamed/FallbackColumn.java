/*
 * Resolves an argument to the value of the options' fallback. When no fallback is set, it records
 * a fixed error message on the run state instead. That message is decoded once at class load.
 */
package unnamed;

class FallbackColumn extends ArgResolver
{
    private final static String fallbackError;
    static
    {
        // Key 13 combined with the mask at position 0 gives 13^71 = 74 for the first character.
        fallbackError = decrypt(13, decodeChars(""));
    }

    FallbackColumn(String name)
    {
        super(name);
    }

    @Override
    public String resolve(boolean capitalize, RunState state, RunOptions2 options)
    {
        // This null differs from the capitalize null only by the message left on state.
        if (options.fallback == null)
        {
            state.errorMessage = fallbackError;
            return null;
        }
        // capitalize is checked only after the fallback is known to be present, so a missing
        // fallback sets the error even when capitalize is true.
        return capitalize ? null: options.fallback.getValue();
    }

    /**
     * Only a one-character string is flipped with 17 before decrypt.
     */
    private static char[] decodeChars(final String str)
    {
        final char[] charArray = str.toCharArray();
        if (charArray.length == 1)
        {
            charArray[0] ^= 17;
        }
        return charArray;
    }

    /**
     * Uses the same per-position XOR scheme as the other string decoders, but with its own seven
     * masks.
     */
    private static String decrypt(final int key, final char[] charArray)
    {
        for (int i = 0; i < charArray.length; i++)
        {
            final int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 28;
                    break;
                case 4:
                    mask = 82;
                    break;
                case 5:
                    mask = 102;
                    break;
                default:
                    mask = 17;
                    break;
            }
            charArray[i] = (char) (charArray[i] ^ (key ^ mask));
        }
        return new String(charArray).intern();
    }
}
