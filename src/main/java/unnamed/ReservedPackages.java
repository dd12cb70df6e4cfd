package unnamed;

import java.util.Locale;

public class ReservedPackages {

    private static final String[] reservedPrefixes;

    // decodes the prefix table in chunks
    static {
        String[] decoded = new String[14]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0003';
        int pos = -1;
        outer:
        while (true) {
            int key = 118;
            pos++;
            String chunk = data.substring(Math.min(pos, dataLength), Math.min(pos + chunkLength, dataLength));
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        reservedPrefixes = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0007';
                        pos = -1;
                        break;
                }
                key = 51;
                pos++;
                chunk = data.substring(Math.min(pos, dataLength), Math.min(pos + chunkLength, dataLength));
                stage = 0;
            }
        }
    }

    public static boolean startsWithReservedPrefix(String packageName) {
        String lowerCaseName = packageName.toLowerCase(Locale.ENGLISH);
        String reserved0 = reservedPrefixes[0];

        if (lowerCaseName.startsWith(reserved0)) return true;

        String reserved1 = reservedPrefixes[1];

        if (lowerCaseName.startsWith(reserved1)) return true;

        String reserved2 = reservedPrefixes[4];

        if (lowerCaseName.startsWith(reserved2)) return true;

        String reserved3 = reservedPrefixes[8];

        if (lowerCaseName.startsWith(reserved3)) return true;

        String reserved4 = reservedPrefixes[6];

        if (lowerCaseName.startsWith(reserved4)) return true;


        String reserved5 = reservedPrefixes[9];

        if (lowerCaseName.startsWith(reserved5)) return true;

        String reserved6 = reservedPrefixes[2];

        if (lowerCaseName.startsWith(reserved6)) return true;

        String reserved7 = reservedPrefixes[3];

        if (lowerCaseName.startsWith(reserved7)) return true;

        String reserved8 = reservedPrefixes[13];

        if (lowerCaseName.startsWith(reserved8)) return true;

        String reserved9 = reservedPrefixes[5];

        if (lowerCaseName.startsWith(reserved9)) return true;

        String reserved10 = reservedPrefixes[12];

        if (lowerCaseName.startsWith(reserved10)) return true;

        String reserved11 = reservedPrefixes[11];

        if (lowerCaseName.startsWith(reserved11)) return true;

        String reserved12 = reservedPrefixes[7];

        if (lowerCaseName.startsWith(reserved12)) return true;
        return lowerCaseName.startsWith(reservedPrefixes[10]);
    }

    private static char[] toChars(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x72;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        int pos = 0;
        while (true) {
            if (length <= pos) {
                return new String(chars).intern();
            }
            char ch = chars[pos];
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 44;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 92;
                    break;
                case 4:
                    mask = 24;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 114;
                    break;
            }
            chars[pos] = (char) (ch ^ (key ^ mask));
            pos++;
        }
    }
}
