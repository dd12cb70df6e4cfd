/*
 * Defines a BaseStyle variant with a light red colour and '?' keys. Both of its format overloads
 * return fixed strings from a table that is decoded once, when the class loads, and they ignore
 * every argument.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class ErrorStyle extends BaseStyle {

    private static final String[] strings;

    // Decodes the packed string table.
    static {
        String[] decoded = new String[3]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = "".length();
        char segmentLength = ':';
        int position = -1;
        while (true) {
            position++;
            // Segment bounds are clamped to length, so a short final segment is cut off instead of
            // throwing. The unmask step runs before decode.
            String value = decode(115, unmask(packed.substring(Math.min(position, length), Math.min(position + segmentLength, length))));
            decoded[count++] = value;
            // The next segment's length is stored in the char just past the current segment, and
            // the position++ at the top of the loop skips that char.
            if ((position += segmentLength) >= length) {
                break;
            }
            segmentLength = packed.charAt(position);
        }
        strings = decoded;
    }

    ErrorStyle() {
        this.title = strings[1];
        this.mnemonic = '?';
        this.shortcut = '?';
        this.color = new Color(235, 175, 175);
    }

    /**
     * The four-argument overload returns strings[0] and the charset overload returns strings[2],
     * so the result depends only on which overload is called.
     */
    @Override
    protected String format(CharsetDefaults settings, char[] chars, int offset, String value) {
        return strings[0];
    }

    @Override
    protected String format(CharsetDefaults settings, char[] chars, int offset, Charset charset, String value) {
        return strings[2];
    }

    private static char[] unmask(String segment) {
        char[] chars = segment.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6f;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 27;
                    break;
                case 4:
                    mask = 86;
                    break;
                case 5:
                    mask = 10;
                    break;
                default:
                    mask = 111;
                    break;
            }
            // With key 115, index 0 uses mask 111, so each char there is XORed with 115^111 = 28;
            // index 7 reuses that mask.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
