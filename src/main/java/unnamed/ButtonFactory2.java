/*
 * Builds two icon toggle buttons and a pair of toggle models, taking button labels from a
 * five-entry string table. The table is filled once, at class load, by the static block. That
 * block walks its sources segment by segment and turns each segment into a table entry through
 * decodeChars and then decrypt. Class initialization finishes before any factory method runs, so
 * those methods always see the finished table.
 */
package unnamed;

import java.awt.Component;

public final class ButtonFactory2
{
    /**
     * Indexes 0 to 4 are read by the button factories. The array is assigned only by the static
     * block.
     */
    private static final String[] strings;
    // Decodes the string table.
    static
    {
        // Every slot is pre-filled with "", so an index the loop never reaches holds an empty
        // string rather than null.
        final String[] decoded = new String[5]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char partLength = '\u001d';
        int pos = -1;
        outer:
        while (true)
        {
            int key = 93;
            pos++;
            // Math.min clamps both ends to the source length, so substring cannot throw when a
            // segment would run past the end.
            String part = encoded.substring(Math.min(pos, length), Math.min(pos + partLength, length));
            int stage = -1;
            while (true)
            {
                final String value = decrypt(key, decodeChars(part));
                // Stage -1 (the default branch) handles the first source with key 93. Stage 0
                // handles the second source with key 52.
                switch (stage)
                {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += partLength) < length)
                        {
                            // The character just after a segment gives the next segment's length.
                            // For example, a 3-char part at pos 1 moves pos to 4, reads the length
                            // there, and pos++ starts the next part at 5.
                            partLength = encoded.charAt(pos);
                            break;
                        }
                        // The table is published only here, after the second source runs out.
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += partLength) < length)
                        {
                            partLength = encoded.charAt(pos);
                            continue outer;
                        }
                        // The first source is used up, so the loop switches to the second source
                        // with a first segment length of 26.
                        encoded = "";
                        length = "".length();
                        partLength = '\u001a';
                        pos = -1;
                        break;
                }
                key = 52;
                pos++;
                part = encoded.substring(Math.min(pos, length), Math.min(pos + partLength, length));
                stage = 0;
            }
        }
    }

    private ButtonFactory2()
    {
    }

    public static IconToggleButton createAlwaysOnTopButton(Component parent)
    {
        final ActionIcon alwaysOnTopIcon = ActionIcon.create(ShowHideKey.ALWAYS_ON_TOP, 10);
        final ActionIcon hideFloatIcon = ActionIcon.create(ShowHideKey.NOT_ALWAYS_ON_TOP, 10);

        final IconToggleButton alwaysOnTopButton = new TooltipToggleButton(alwaysOnTopIcon, hideFloatIcon,
                strings[0], strings[1], parent);
        alwaysOnTopButton.setToolTipText("");
        alwaysOnTopButton.setActionCommand(strings[4]);
        return alwaysOnTopButton;
    }

    public static IconToggleButton createEscapeButton(Component parent)
    {
        final ActionIcon escapeIcon = ActionIcon.create(ShowHideKey.ESCAPE, 10);
        final ActionIcon enterIcon = ActionIcon.create(ShowHideKey.ENTER, 10);
        // The labels go in index order 3 then 2, reversed from the always-on-top button. No action
        // command is set on this button.
        final IconToggleButton escapeButton = new ActionCommandToggleButton(escapeIcon, enterIcon, strings[3], strings[2], parent);
        escapeButton.setToolTipText("");
        return escapeButton;
    }

    public static Control createBooleanPair()
    {
        // The first model starts false and the second starts true.
        return new Control(new ToggleModel(false), new ToggleModel(true));
    }

    /**
     * Only a one-character string is flipped with 119 before decrypt. Longer strings pass through
     * unchanged.
     */
    private static char[] decodeChars(final String str)
    {
        final char[] charArray = str.toCharArray();
        if (charArray.length == 1)
        {
            charArray[0] ^= 119;
        }
        return charArray;
    }

    /**
     * Each character is XORed with key^mask, and the mask cycles through seven values by i % 7.
     * For example, key 93 at i = 0 gives 93^53 = 104, and i = 7 reuses 53. The array is changed in
     * place. intern returns the pooled instance, so equal results share one String.
     */
    private static String decrypt(final int key, final char[] charArray)
    {
        for (int i = 0; i < charArray.length; i++)
        {
            final int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 121;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 74;
                    break;
                case 4:
                    mask = 110;
                    break;
                case 5:
                    mask = 54;
                    break;
                default:
                    mask = 119;
                    break;
            }
            charArray[i] = (char) (charArray[i] ^ (key ^ mask));
        }
        return new String(charArray).intern();
    }
}
