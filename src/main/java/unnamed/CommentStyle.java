package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class CommentStyle extends BaseStyle {
    private static final String[] strings;

    // Decodes the packed string table.
    static {
        String[] decoded = new String[3]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = "".length();
        char segmentLength = '\u000b';
        int position = -1;
        while (true) {
            position++;
            String value = decode(29, unmask(packed.substring(Math.min(position, length), Math.min(position + segmentLength, length))));
            decoded[count++] = value;
            if ((position += segmentLength) >= length) {
                break;
            }
            segmentLength = packed.charAt(position);
        }
        strings = decoded;
    }

    CommentStyle() {
        this.title = strings[0];
        this.hasText = true;
        this.textEnabled = true;
        this.text = strings[2];
        this.prefix = strings[1];
        this.mnemonic = 'O';
        this.shortcut = 'o';
        this.color = new Color(140, 140, 225);
        this.level = 3;
        this.defaultOn = true;
    }

    @Override
    public RangeFormatter getProvider() {
        // Lazily created and shared by all instances.
        if (sharedInstance == null) {
            sharedInstance = new LineCommentScanner(null);
        }
        return sharedInstance;
    }

    private static RangeFormatter sharedInstance;

    @Override
    public String getText(CharsetDefaults settings) {
        return settings.getFlag(54) ? this.text : null;
    }

    @Override
    public TokenLexer createFactory() {
        return new LineCommentScanner(null);
    }

    @Override
    protected String format(CharsetDefaults settings, char[] chars, int offset, Charset charset, String value) {
        return QuoteFormatter.format(settings, chars, offset, charset, value);
    }

    private static char[] unmask(String segment) {
        char[] chars = segment.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xd;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 86;
                    break;
                case 4:
                    mask = 79;
                    break;
                case 5:
                    mask = 94;
                    break;
                default:
                    mask = 13;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
