package unnamed;

import java.util.HashMap;
import java.util.Map;

public class StringTable {
    private static final String[] mapEntries;
    private static final Map<String, String> lookupMap;
    private static final String[] strings;

    public static String lookup(String key) {
        String result = lookupMap.get(key);
        if (result != null) {
            return result;
        }

        throw new InternalError(strings[8] + key + strings[22]);
    }

    static {
        String[] decodedStrings = new String[23]; java.util.Arrays.fill(decodedStrings, "");
        int arrayIndex = 0;

        // First packed block, decoded with key 99
        String packed = "";
        int totalLength = "".length();
        char segmentLength = '\u0004';
        int pos = -1;
        while (true) {
            pos++;
            decodedStrings[arrayIndex++] = performXorDecode(99, toChars(packed.substring(Math.min(pos, totalLength), Math.min(pos + segmentLength, totalLength))));
            if ((pos += segmentLength) >= totalLength) {
                break;
            }
            segmentLength = packed.charAt(pos);
        }

        // Second packed block, decoded with key 15
        packed = "";
        totalLength = "".length();
        segmentLength = '\u0003';
        pos = -1;
        while (true) {
            pos++;
            decodedStrings[arrayIndex++] = performXorDecode(15, toChars(packed.substring(Math.min(pos, totalLength), Math.min(pos + segmentLength, totalLength))));
            if ((pos += segmentLength) >= totalLength) {
                break;
            }
            segmentLength = packed.charAt(pos);
        }
        strings = decodedStrings;

        String[] finalStrings = new String[30];
        finalStrings[0] = strings[18];
        finalStrings[1] = "";
        finalStrings[2] = strings[0];
        finalStrings[3] = "";
        finalStrings[4] = strings[7];
        finalStrings[5] = "";
        finalStrings[6] = strings[6];
        finalStrings[7] = "";
        finalStrings[8] = strings[1];
        finalStrings[9] = "";
        finalStrings[10] = strings[9];
        finalStrings[11] = "";
        finalStrings[12] = strings[14];
        finalStrings[13] = "";
        finalStrings[14] = strings[5];
        finalStrings[15] = "";
        finalStrings[16] = strings[3];
        finalStrings[17] = "";
        finalStrings[18] = strings[10];
        finalStrings[19] = strings[19];
        finalStrings[20] = strings[4];
        finalStrings[21] = strings[20];
        finalStrings[22] = strings[17];
        finalStrings[23] = strings[16];
        finalStrings[24] = strings[21];
        finalStrings[25] = strings[12];
        finalStrings[26] = strings[11];
        finalStrings[27] = strings[2];
        finalStrings[28] = strings[15];
        finalStrings[29] = strings[13];
        mapEntries = finalStrings;
        lookupMap = new HashMap<>();
        for (int i = 0; i < mapEntries.length - 1; i += 2) {
            lookupMap.put(mapEntries[i], mapEntries[i + 1]);
        }
    }

    private static char[] toChars(String segment) {
        char[] xorChars = segment.toCharArray();
        if (xorChars.length == 1) {
            xorChars[0] ^= 0x4f;
        }
        return xorChars;
    }

    private static String performXorDecode(int xorKey, char[] xorChars) {
        for (int index = 0; index < xorChars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 66;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 125;
                    break;
                default:
                    mask = 79;
                    break;
            }
            xorChars[index] = (char) (xorChars[index] ^ (xorKey ^ mask));
        }
        return new String(xorChars).intern();
    }
}
