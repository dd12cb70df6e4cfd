/*
 * Defines a purple-tinted BaseStyle variant whose range formatter is a single Lexer2 shared by all
 * instances. Its charset format overload returns a fixed string from a table decoded once in the
 * static initializer.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class LiteralStyle extends BaseStyle {
    private static final String[] strings;

    // Decodes the packed string table.
    static {
        String[] decoded = new String[3]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = "".length();
        // Only the first segment's length is given here; each later length is read from the packed
        // data.
        char segmentLength = '\'';
        int position = -1;
        while (true) {
            position++;
            // The substring bounds are clamped with Math.min so that the final slice never runs
            // past length.
            String value = decode(86, unmask(packed.substring(Math.min(position, length), Math.min(position + segmentLength, length))));
            decoded[count++] = value;
            if ((position += segmentLength) >= length) {
                break;
            }
            segmentLength = packed.charAt(position);
        }
        strings = decoded;
    }

    /**
     * The constructor uses strings[2] as the title and strings[1] as the prefix, and format uses
     * strings[0], so the table's order must match these indices.
     */
    LiteralStyle() {
        this.title = strings[2];
        this.text = null;
        this.prefix = strings[1];
        this.mnemonic = 'X';
        this.shortcut = 'X';
        this.color = new Color(160, 130, 255);
        // The style starts disabled but is marked default-on at level 3.
        this.enabled = false;
        this.level = 3;
        this.defaultOn = true;
    }

    @Override
    public RangeFormatter getProvider() {
        // Lazily created and shared by all instances.
        if (sharedInstance == null) {
            sharedInstance = new Lexer2();
        }
        return sharedInstance;
    }

    private static RangeFormatter sharedInstance;

    @Override
    protected String format(CharsetDefaults settings, char[] chars, int offset, Charset charset, String value) {
        return strings[0];
    }

    private static char[] unmask(String segment) {
        char[] chars = segment.toCharArray();
        if (chars.length == 1) {
            // Only a one-character segment gets this extra XOR with 0x75 before the cyclic mask in
            // decode.
            chars[0] ^= 0x75;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 40;
                    break;
                case 4:
                    mask = 116;
                    break;
                case 5:
                    mask = 35;
                    break;
                default:
                    mask = 117;
                    break;
            }
            // With key 86, index 0 uses mask 123, giving 86^123 = 45 as the XOR value; the masks
            // repeat every seven chars.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
