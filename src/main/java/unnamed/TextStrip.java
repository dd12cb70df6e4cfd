/*
 * Strips a leading and a trailing marker text from a string. Both markers come from a two-entry
 * table that is decoded when the class loads. The decoder reads length-prefixed fragments and XORs
 * each one with a position-dependent key.
 */
package unnamed;

public class TextStrip {

    private static final String[] texts;

    // Removes the leading and trailing marker texts, if present.
    public static String stripMarkers(String target) {
        if (target == null) {
            return null;
        }

        // The prefix and the suffix are each removed at most once. The result is trimmed only
        // after a removal, so input with no marker keeps its surrounding whitespace.
        String string = texts[1];
        String string2 = target;
        if (string2.startsWith(string))
            string2 = string2.substring(string.length()).trim();

        String string3 = texts[0];
        if (string2.endsWith(string3))
            string2 = string2.substring(0, string2.length() - string3.length()).trim();
        return string2;
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            // A single-char fragment is XORed with '>' before decodeString applies the keyed XOR.
            chars[0] = (char) ('>' ^ chars[0]);
        }

        return chars;
    }

    private static String decodeString(int seed, char[] chars) {
        int x = 0;
        while (x < chars.length) {
            char ch = chars[x];
            int keyPart;
            switch (x % 7) {
                case 0:
                    keyPart = 71;
                    break;
                case 1:
                    keyPart = 58;
                    break;
                case 2:
                    keyPart = 2;
                    break;
                case 3:
                    keyPart = 96;
                    break;
                case 4:
                    keyPart = 111;
                    break;
                case 5:
                    keyPart = 51;
                    break;
                default:
                    keyPart = 62;
                    break;
            }
            // The mask is seed ^ keyPart; with seed 36 at index 0 it is 36 ^ 71 = 99.
            ch = (char) (ch ^ (seed ^ keyPart));
            chars[x] = ch;
            ++x;
        }

        return new String(chars).intern();
    }

    // Decodes the string table from a length-prefixed encoded block.
    static {
        String encoded = "";
        int encodedLength = encoded.length();
        int probeLen = 6;
        int pos = -1;
        // Slots that the walk never reaches keep the empty string, so texts[0] and texts[1] are
        // never null.
        String[] parts = new String[2]; java.util.Arrays.fill(parts, "");
        int index = 0;
        do {
            // Each step moves past the length char read on the previous step (or to index 0 at the
            // start) and takes up to probeLen chars. It then reads the next length from the char
            // just after the fragment, and stops once pos reaches the end.
            pos += 1;
            String fragment = encoded.substring(Math.min(pos, encodedLength), Math.min(pos + probeLen, encodedLength));
            String decoded = decodeString(36, toXorChars(fragment));
            parts[index++] = decoded;
            if ((pos += probeLen) >= encodedLength) break;
            probeLen = encoded.charAt(pos);
        } while (true);
        texts = parts;
    }
}
