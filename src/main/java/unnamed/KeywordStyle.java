package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class KeywordStyle extends BaseStyle {
    private static final String[] strings;

    // Decodes the packed string table.
    static {
        String[] decoded = new String[2]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = "".length();
        char segmentLength = '\u0002';
        int position = -1;
        while (true) {
            position++;
            String value = decode(119, unmask(packed.substring(Math.min(position, length), Math.min(position + segmentLength, length))));
            decoded[count++] = value;
            if ((position += segmentLength) >= length) {
                break;
            }
            segmentLength = packed.charAt(position);
        }
        strings = decoded;
    }

    KeywordStyle() {
        this.title = strings[1];
        this.text = "";
        this.prefix = strings[0];
        this.mnemonic = 'y';
        this.shortcut = 'P';
        this.color = new Color(170, 140, 255);
        this.enabled = false;
        this.level = 6;
        this.defaultOn = false;
        this.extended = true;
    }

    @Override
    public RangeFormatter getProvider() {
        // Lazily created and shared by all instances.
        if (sharedInstance == null) {
            sharedInstance = new SourceTokenizer();
        }
        return sharedInstance;
    }

    private static RangeFormatter sharedInstance;

    @Override
    protected String format(CharsetDefaults settings, char[] chars, int offset, Charset charset, String value) {
        return BracketFormatter.format(settings, chars, offset, value);
    }

    private static char[] unmask(String segment) {
        char[] chars = segment.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3b;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 42;
                    break;
                case 3:
                    mask = 37;
                    break;
                case 4:
                    mask = 29;
                    break;
                case 5:
                    mask = 16;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
