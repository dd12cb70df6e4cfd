/*
 * Holds an element whose path is its name and whose size is a number taken from the shared
 * SequenceCounter when it is built. Its text form joins the name, a marker string and a number. It
 * has no parent and reports a modification time of zero. The marker is decoded once when the class
 * loads, so it is ready before any instance exists.
 */
package unnamed;

public final class NamedElement
        implements Folder {

    private final String name;
    private final String description;
    private String label;
    private long sequence;
    private static final String marker;

    /**
     * Each construction takes one value from SequenceCounter, and getSize later reports that
     * value.
     */
    public NamedElement(String label) {
        this.name = label;
        this.description = this.name + marker + this.sequence + "";
        this.label = this.name;
        this.sequence = SequenceCounter.next();
    }

    public String getName() {
        return this.name;
    }

    @Override
    public Folder getParent() {
        return null;
    }

    @Override
    public String getPath() {
        return this.label;
    }

    @Override
    public long getSize() {
        return this.sequence;
    }

    public String toString() {
        return this.description;
    }

    @Override
    public long getModified() {
        return 0L;
    }

    /**
     * Only a one-character input gets an extra XOR with a fixed char before decodeString runs;
     * longer inputs pass through unchanged.
     */
    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) ('\u001e' ^ chars[0]);
        }
        return chars;
    }

    /**
     * Each char is XORed in place with seed ^ keyPart, where keyPart cycles through seven
     * constants by index % 7; for example, index 9 takes case 2, so with seed 126 the mask is 126
     * ^ 116 = 10. The decoded string is interned.
     */
    private static String decodeString(int seed, char[] chars) {
        int index = 0;
        while (index < chars.length) {
            char c = chars[index];
            int keyPart;
            switch (index % 7) {
                case 0: {
                    keyPart = 49;
                    break;
                }
                case 1: {
                    keyPart = 28;
                    break;
                }
                case 2: {
                    keyPart = 116;
                    break;
                }
                case 3: {
                    keyPart = 13;
                    break;
                }
                case 4: {
                    keyPart = 66;
                    break;
                }
                case 5: {
                    keyPart = 24;
                    break;
                }
                default: {
                    keyPart = 30;
                }
            }
            chars[index] = (char) (c ^ (seed ^ keyPart));
            ++index;
        }
        return new String(chars).intern();
    }

    static {
        marker = NamedElement.decodeString(126, NamedElement.toXorChars(""));
    }
}
