package unnamed;

public class TextStripper {
    
    private static final String[] strings;
    
    public static String stripDecorations(String s) {
        if (s == null) {
            return null;
        }
        String p = strings[1];
        if (s.startsWith(p)) {
            s = s.substring(p.length()).trim();
        }
        p = strings[0];
        if (s.endsWith(p)) {
            return s.substring(0, s.length() - p.length()).trim();
        }
        return s;
    }
    
    // Decodes the packed string table.
    static {
        String[] decoded = new String[2]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0006';
        int pos = -1;
        while (true) {
            pos++;
            String str = decode(2, toChars(packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength))));
            decoded[count++] = str;
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    private static char[] toChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length == 1) {
            arr[0] ^= 110;
        }
        return arr;
    }

    private static String decode(int key, char[] arr) {
        for (int i = 0; i < arr.length; i++) {
            int mask;
            switch (i % 7) {
            case 0:
                mask = 41;
                break;
            case 1:
                mask = 125;
                break;
            case 2:
                mask = 3;
                break;
            case 3:
                mask = 106;
                break;
            case 4:
                mask = 12;
                break;
            case 5:
                mask = 42;
                break;
            default:
                mask = 110;
                break;
            }
            arr[i] = (char) (arr[i] ^ (key ^ mask));
        }
        return new String(arr).intern();
    }
}
