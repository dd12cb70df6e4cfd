/*
 * Wraps a possibly null Charset as a selectable option, where null means no explicit choice, which
 * orDefault resolves to a fallback or the JVM default. Equality and hashing follow the wrapped
 * charset, and all null options are equal and share one fixed hash. toString shows the charset's
 * display name, adds a suffix from the static label table when it equals the JVM default, and uses
 * another label for the null option.
 */
package unnamed;

import java.nio.charset.Charset;

public class CharsetOption {
    private final Charset charset;
    /**
     * Fixed at construction and only used to pick the suffix in toString.
     */
    private final boolean isDefault;
    /**
     * Returned by hashCode for a null charset, so every null option hashes alike, as equals
     * requires.
     */
    private static final int NULL_CHARSET_HASH = 98238;
    private static final String[] labels;

    public CharsetOption(Charset charset) {
        this.charset = charset;
        this.isDefault = this.charset != null && this.charset.equals(Charset.defaultCharset());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CharsetOption)) {
            return false;
        }
        CharsetOption charsetOption = (CharsetOption)o;
        // Two null charsets are equal, while a null other against a non-null this gives false.
        if (charsetOption.charset == null) {
            return this.charset == null;
        }
        return charsetOption.charset.equals(this.charset);
    }

    public Charset getCharset() {
        return this.charset;
    }

    /**
     * For example, new CharsetOption(null).orDefault(null) gives Charset.defaultCharset(), while a
     * set charset ignores the argument.
     */
    public Charset orDefault(Charset charset) {
        if (this.charset == null) {
            return charset != null ? charset : Charset.defaultCharset();
        }
        return this.charset;
    }

    @Override
    public int hashCode() {
        if (this.charset == null) {
            return NULL_CHARSET_HASH;
        }
        return this.charset.hashCode();
    }

    @Override
    public String toString() {
        if (this.charset == null) {
            return labels[0];
        }
        return String.valueOf(this.charset.displayName()) + (this.isDefault ? labels[1] : "");
    }

    private static char[] unmaskChars(String raw) {
        char[] arr = raw.toCharArray();
        if (arr.length == 1) arr[0] ^= 0x3e;
        return arr;
    }

    private static String unmaskString(int key, char[] chars) {
        int mask_num = key;
        for (int len = chars.length, i = 0; len > i; ++i) {
            switch (i % 7) {
                case 0: {
                    mask_num = 4;
                    break;
                }
                case 1: {
                    mask_num = 42;
                    break;
                }
                case 2: {
                    mask_num = 16;
                    break;
                }
                case 3: {
                    mask_num = 121;
                    break;
                }
                case 4: {
                    mask_num = 25;
                    break;
                }
                case 5: {
                    mask_num = 37;
                    break;
                }
                default: {
                    mask_num = 62;
                }
            }
            // Each char is XORed with the key and a value that cycles with the position modulo 7.
            chars[i] ^= key ^ mask_num;
        }
        return new String(chars).intern();
    }

    static {
        // string table, stored as length-prefixed chunks
        String[] init_$key = new String[2]; java.util.Arrays.fill(init_$key, "");
        int ix = 0;
        String raw = "";
        int rawLength = "".length();
        char key_ = '\t';
        int ptr = -1;
        // Each chunk starts after ptr and spans key_ chars, and the char right after it gives the
        // next chunk's length. The loop stops once ptr reaches the end.
        while (true) {
            ptr++;
            String ss = raw.substring(Math.min(ptr, rawLength), Math.min(ptr + key_, rawLength));
            init_$key[ix++] = unmaskString(117, unmaskChars(ss));
            if ((ptr += key_) >= rawLength) {
                break;
            }
            key_ = raw.charAt(ptr);
        }
        labels = init_$key;
    }
}
