package unnamed;

/**
 * A show option: one of the ShowMode values, or a declaring type name for
 * SHOW_DECLARED_IN.
 */
class VisibilityOption implements Comparable<VisibilityOption> {

    private static final String[] strings;

    static {
        String[] decoded = new String[5]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0007';
        int pos = -1;
        outer: while (true) {
            int key = 113;
            pos++;
            String chunk = encoded.substring(Math.min(pos, encodedLength), Math.min(pos + chunkLength, encodedLength));
            int pass = -1;
            while (true) {
                String value = decode(key, prepare(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\u0010';
                        pos = -1;
                        break;
                }
                key = 87;
                pos++;
                chunk = encoded.substring(Math.min(pos, encodedLength), Math.min(pos + chunkLength, encodedLength));
                pass = 0;
            }
        }
    }

    final String name;
    final ShowMode mode;
    final boolean isSpecial;

    VisibilityOption(String name, ShowMode mode) {
        this.name = name;
        this.mode = mode;
        isSpecial = (mode == ShowMode.SHOW_DECLARED_IN && this.name.equals(strings[3]));
    }

    @Override
    public int compareTo(VisibilityOption other) {
        if (mode == ShowMode.SHOW_DECLARED_IN && other.mode == ShowMode.SHOW_DECLARED_IN)
            return name.compareTo(other.name);
        return mode.compareTo(other.mode);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VisibilityOption))
            return false;
        VisibilityOption other = (VisibilityOption) obj;
        if (mode == ShowMode.SHOW_DECLARED_IN && other.mode == ShowMode.SHOW_DECLARED_IN)
            return name.equals(other.name);
        return mode == other.mode;
    }

    @Override
    public int hashCode() {
        if (mode == ShowMode.SHOW_DECLARED_IN)
            return name.hashCode();
        return mode.hashCode();
    }

    @Override
    public String toString() {
        if (mode == ShowMode.SHOW_DEFAULT)
            return strings[4];
        if (mode == ShowMode.SHOW_ALL)
            return strings[1];
        if (mode == ShowMode.SHOW_VISIBLE)
            return strings[0];
        return strings[2] + name;
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x1d;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 71;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 37;
                    break;
                case 4:
                    mask = 45;
                    break;
                case 5:
                    mask = 126;
                    break;
                default:
                    mask = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
