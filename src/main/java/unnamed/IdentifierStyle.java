package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class IdentifierStyle extends BaseStyle {
    private static final String[] strings;

    // Decodes the packed string table.
    static {
        String[] decoded = new String[3]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = "".length();
        char segmentLength = '\u0004';
        int position = -1;
        while (true) {
            position++;
            String value = decode(91, unmask(packed.substring(Math.min(position, length), Math.min(position + segmentLength, length))));
            decoded[count++] = value;
            if ((position += segmentLength) >= length) {
                break;
            }
            segmentLength = packed.charAt(position);
        }
        strings = decoded;
    }

    IdentifierStyle() {
        this.title = strings[0];
        this.text = strings[1];
        this.prefix = strings[2];
        this.mnemonic = 'V';
        this.shortcut = 'V';
        this.color = new Color(202, 202, 202);
        this.enabled = true;
        this.level = 3;
        this.defaultOn = true;
    }

    @Override
    public RangeFormatter getProvider() {
        // Lazily created and shared by all instances.
        if (sharedInstance == null) {
            sharedInstance = new IdentifierSettings();
        }
        return sharedInstance;
    }

    private static RangeFormatter sharedInstance;

    @Override
    public TokenLexer createFactory() {
        return new IdentifierSettings();
    }

    @Override
    protected String format(CharsetDefaults settings, char[] chars, int offset, Charset charset, String value) {
        return NumberFormatter.format(settings, chars, offset, value);
    }

    private static char[] unmask(String segment) {
        char[] chars = segment.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x56;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 24;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 124;
                    break;
                case 4:
                    mask = 40;
                    break;
                case 5:
                    mask = 116;
                    break;
                default:
                    mask = 86;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
