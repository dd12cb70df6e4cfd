package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.Type;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Describes how to sort Field instances.
 */
public class FieldSortOrder implements Comparator<Field> {

    private static final String[] names;
    private static final Map<String, FieldSortOrder> byName;

    private final int order;

    static {
        String[] decoded = new String[4]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u000e';
        int pos = -1;
        outer: while (true) {
            int key = 52;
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
                        names = new String[]{decoded[3], decoded[0], decoded[2], decoded[1]};

                        byName = new HashMap<>();
                        try {
                            for (int i = 0; i < 4; i++)
                                byName.put(names[i], new FieldSortOrder(i));
                        } catch (RuntimeException e) {
                            throw unwrap(e);
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkLength = '\n';
                        pos = -1;
                        break;
                }
                key = 4;
                pos++;
                chunk = encoded.substring(Math.min(pos, encodedLength), Math.min(pos + chunkLength, encodedLength));
                pass = 0;
            }
        }
    }

    public static final int BY_DECLARING_TYPE = 0;
    public static final int BY_DECLARING_TYPE_NAME = 1;
    public static final int BY_NAME = 2;
    public static final int BY_TYPE_NAME = 3;
    private static final int FALLBACK = 4;

    public FieldSortOrder(int order) {
        this.order = order;
    }

    public static String nameOf(int i) {
        return names[i];
    }

    public static FieldSortOrder fromName(String s) {
        return byName.get(s);
    }

    public static int count() {
        return names.length;
    }

    @Override
    public int compare(Field f1, Field f2) {
        try {
            return compareBy(f1, f2);
        } catch (RuntimeException e) {
            JdiDescriber.logException(e);
        }
        return 0;
    }

    private int compareBy(Field f1, Field f2) {
        int dist;
        if (order == BY_DECLARING_TYPE) {
            dist = JdiDescriber.typeDistance((Type) f1.declaringType(), (Type) f2.declaringType());
            try {
                if (dist != 0)
                    return dist;
            } catch (RuntimeException e) {
                throw unwrap(e);
            }
        } else if (order == BY_DECLARING_TYPE_NAME) {
            dist = ComparisonUtil.compareStrings(f1.declaringType().name(), f2.declaringType().name());
            try {
                if (dist != 0)
                    return dist;
            } catch (RuntimeException e) {
                throw unwrap(e);
            }
        } else if (order == BY_TYPE_NAME) {
            dist = ComparisonUtil.compareStrings(f1.typeName(), f2.typeName());
            try {
                if (dist != 0)
                    return dist;
            } catch (RuntimeException e) {
                throw unwrap(e);
            }
        }

        dist = ComparisonUtil.compareStrings(f1.name(), f2.name());
        try {
            if (dist != 0)
                return dist;
        } catch (RuntimeException e) {
            throw unwrap(e);
        }
        return f1.compareTo(f2);
    }

    private static RuntimeException unwrap(RuntimeException re) {
        return re;
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xd;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 41;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 1;
                    break;
                case 4:
                    mask = 104;
                    break;
                case 5:
                    mask = 105;
                    break;
                default:
                    mask = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
