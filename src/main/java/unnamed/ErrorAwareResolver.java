package unnamed;

import java.io.IOException;

class ErrorAwareResolver
extends ArgResolver
{
    private static final String[] strings;

    static {
        // Unpacks the length-prefixed string table
        String[] decoded = new String[2]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = "".length();
        char partLength = '\u0002';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(54, toChars(packed.substring(Math.min(pos, length), Math.min(pos + partLength, length))));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    ErrorAwareResolver(String key)
    {
        super(key);
    }

    @Override
    public String resolve(boolean dryRun, RunState runState, RunOptions2 runOptions2) {
        if (dryRun) {
            try {
                return HttpFetcher.findFreePort();
            }
            catch (IOException e) {
                runState.errorMessage = strings[1] + ExceptionFormatter.format(e) + strings[0];
                return null;
            }
        }
        return null;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x50;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 115;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 42;
                    break;
                case 4:
                    mask = 102;
                    break;
                case 5:
                    mask = 110;
                    break;
                default:
                    mask = 80;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
