package unnamed;

import java.nio.charset.Charset;

class OperatorStyle extends BaseStyle {

    private static final String[] strings;

    // Decodes the packed string table, which is stored in two parts with different keys.
    static {
        String[] decoded = new String[4]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = "".length();
        char segmentLength = '\u0003';
        int position = -1;
        outer:
        while (true) {
            int key = 82;
            position++;
            String segment = packed.substring(Math.min(position, length), Math.min(position + segmentLength, length));
            int stage = -1;
            while (true) {
                String value = decode(key, unmask(segment));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += segmentLength) < length) {
                            segmentLength = packed.charAt(position);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += segmentLength) < length) {
                            segmentLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        segmentLength = '\n';
                        position = -1;
                        break;
                }
                key = 60;
                position++;
                segment = packed.substring(Math.min(position, length), Math.min(position + segmentLength, length));
                stage = 0;
            }
        }
    }

    OperatorStyle() {
        this.title = strings[2];
        this.mnemonic = 'P';
        this.prefix = strings[0];
    }

    @Override
    protected String format(CharsetDefaults settings, char[] chars, int offset, String value) {
        return strings[1];
    }

    @Override
    protected String format(CharsetDefaults settings, char[] chars, int offset, Charset charset, String value) {
        return strings[3];
    }

    private static char[] unmask(String segment) {
        char[] chars = segment.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x37;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 85;
                    break;
                case 3:
                    mask = 67;
                    break;
                case 4:
                    mask = 16;
                    break;
                case 5:
                    mask = 32;
                    break;
                default:
                    mask = 55;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
