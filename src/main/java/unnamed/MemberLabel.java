package unnamed;

import com.sun.jdi.Type;

class MemberLabel implements Labeled2
{
    final String className;
    final String memberName;
    private String displayName;
    private String plainName;
    private static final String[] suffixes;
    
    MemberLabel(final String className, final String key, final String memberName, final String s, final Type type, final boolean b) {
        this.className = className;
        this.memberName = memberName;
        String value = this.className;
        if (b) {
            final String className2 = this.className;
            final String[] suffixes = MemberLabel.suffixes;
            value = (className2.endsWith(suffixes[1]) ? (this.className.substring(0, this.className.length() - 2) + suffixes[0]) : this.className);
        }
        this.displayName = value;
        final String simplifyTypeName = JdiDescriber.simplifyTypeName(this.className, this.memberName, true);
        final String displayName = this.displayName;
        String s2;
        if (s != null) {
            s2 = " " + s + simplifyTypeName;
        }
        else {
            s2 = simplifyTypeName;
        }
        this.displayName = displayName + s2;
        String plainName = key;
        if (b) {
            final String s3 = key;
            final String[] suffixes2 = MemberLabel.suffixes;
            plainName = (s3.endsWith(suffixes2[3]) ? (key.substring(0, key.length() - 2) + suffixes2[2]) : key);
        }
        this.plainName = plainName;
        if (s != null) {
            this.plainName = this.plainName + " " + s;
        }
    }
    
    @Override
    public String getText() {
        return this.displayName;
    }
    
    public String getPlainName() {
        return this.plainName;
    }
    
    @Override
    public String toString() {
        return this.displayName;
    }
    
    private static char[] xorDecodeChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 0x4c;
        }
        return charArray;
    }
    
    // XOR decoding with a rotating seven-value mask.
    private static String xorDecode(final int n, final char[] a) {
        for (int i = 0; i < a.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 77;
                    break;
                case 4:
                    mask = 19;
                    break;
                case 5:
                    mask = 101;
                    break;
                default:
                    mask = 76;
                    break;
            }
            a[i] = (char)(a[i] ^ (n ^ mask));
        }
        return new String(a).intern();
    }
    
    // Unpacks two length-prefixed groups of encoded suffixes, each with its own key.
    static {
        final String[] decoded = new String[4]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        outer:
        while (true) {
            int key = 81;
            pos++;
            String chunk = packed.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
            int pass = -1;
            while (true) {
                final String value = xorDecode(key, xorDecodeChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunkLength = '\u0003';
                        pos = -1;
                        break;
                }
                key = 98;
                pos++;
                chunk = packed.substring(Math.min(pos, length), Math.min(pos + chunkLength, length));
                pass = 0;
            }
        }
        suffixes = decoded;
    }
}
