package unnamed;

import com.sun.jdi.Value;

class ErrorValueSetter extends ValueAssigner {
    private final String text;

    ErrorValueSetter(String s) {
        super();
        this.text = s;
    }

    @Override
    public void assign(Value value) throws EvalException, BoolException {
        throw new BoolException(
                messages[0]
              + this.text
              + messages[1]
        );
    }

    // unpacks the message table from its length-prefixed chunks
    static {
        String[] decoded = new String[2]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000f';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(123, unmask(packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength))));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        messages = decoded;
    }

    private static char[] unmask(
            String s
    ) {
        char[] c            = s.toCharArray();
        if (c.length == 1) { c[0] ^= 3; }
        return c;
    }

    private static String decode(
            int seed,
            char[] c
    ) {
        for (int i = 0; i < c.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 45;
                    break;
                case 4:
                    mask = 30;
                    break;
                case 5:
                    mask = 72;
                    break;
                default:
                    mask = 3;
                    break;
            }
            c[i] = (char) (c[i] ^ (seed ^ mask));
        }
        return new String(c).intern();
    }
    private static final String[] messages;


}
