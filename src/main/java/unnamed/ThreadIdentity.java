/*
 * Represents a named thread group as a folder node with no parent. The constructor draws the next
 * number from the shared IdSequence counter and builds the display label once from the name, a
 * fixed marker and that number. Because the number is unique, two instances with the same name
 * still get different labels. The number is stored and reported through getSize, getPath returns
 * the name, and getModified is always zero.
 */
package unnamed;

/**
 * Display node for a thread group.
 */
public final class ThreadIdentity implements Folder {

    private final String name;
    private final String label;
    private String groupName;
    private long createdAt;

    /**
     * Computed once at class load and shared by every label.
     */
    private static final String marker =
    scrambleChars(11, prepareKey(""));

    public ThreadIdentity(String name) {
        this.name = name;
        // The counter is shared with every other IdSequence caller, so the numbers are unique
        // across them: if this is the first call it gets 0, and the next call gets 1.
        createdAt = IdSequence.nextId();
        label = this.name + marker + createdAt + "";
        groupName = this.name;
    }

    public String getName() {
        return name;
    }

    @Override
    public Folder getParent() {
        return null;
    }

    @Override
    public String toString() {
        return label;
    }

    private static char[] prepareKey(String raw) {
        char[] chars = raw.toCharArray();
        if (chars.length == 1) {
            char[] target = chars;
            target[0] = (char)(target[0] ^ 77);
        }
        return chars;
    }

    private static String scrambleChars(int key, char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        int mask = key;
        for (int pos = 0; length > pos; ++pos) {
            char[] target = buffer;
            int index = pos;
            char current = target[index];
            int salt;
            switch(pos % 7) {
                case 0:
                    salt = 49;
                    break;
                case 1:
                    salt = 43;
                    break;
                case 2:
                    salt = 91;
                    break;
                case 3:
                    salt = 22;
                    break;
                case 4:
                    salt = 120;
                    break;
                case 5:
                    salt = 122;
                    break;
                default:
                    salt = 77;
            }
            // The salt depends on the position modulo 7, so position 8 uses the same salt as
            // position 1.
            target[index] = (char)(current ^ (mask ^ salt));
        }
        return (new String(buffer)).intern();
    }

    @Override
    public String getPath() {
        return groupName;
    }

    @Override
    public long getSize() {
        return createdAt;
    }

    @Override
    public long getModified() {
        return 0L;
    }

}
