package unnamed;

import java.util.Objects;

/**
 * Display state of a thread.
 */
public final class ThreadState implements InfoNode {

    private final String name;
    private String label;
    private String parentName;
    private long uniqueId;
    private boolean suspended;
    private SuspendPolicy suspendPolicy;
    private ThreadIdentity owner;
    private String suspendReason;
    private String group;

    public ThreadState(String name) {
        this.name = name;
        uniqueId = IdSequence.nextId();
    }

    public String getName() {
        return name;
    }

    @Override
    public Folder getParent() {
        return owner;
    }

    @Override
    public boolean isLeaf() {
        return suspended;
    }

    @Override
    public String toString() {
        return label;
    }

    public boolean update(String threadGroup, String parent, ThreadIdentity threadGroupClone,
            boolean isSuspended, SuspendPolicy policy, String reason, boolean daemon, boolean virtual) {
        group = threadGroup;
        parentName = parent;
        suspended = isSuspended;
        owner = threadGroupClone;
        suspendPolicy = policy;
        suspendReason = reason;
        String newLabel = buildLabel();
        boolean changed = !newLabel.equals(label);
        label = newLabel;
        return changed;
    }

    public String buildLabel() {
        StringBuilder str = new StringBuilder();
        if (group != null) {
            str.append(group);
            str.append(" ");
        }

        str.append(strings[5]);
        str.append(uniqueId);
        str.append(')');

        if (parentName != null) {
            str.append(strings[6]);
            str.append(parentName);
            str.append(strings[4]);
        }

        str.append("");
        str.append(suspended ? strings[0] : strings[2]);
        str.append("");

        if (!suspended) {
            if (suspendPolicy != null && suspendPolicy != SuspendPolicy.NOT_SUSPENDED_BY_EVENT) {
                str.append(strings[1]);
                str.append(suspendPolicy);
                str.append("");

            } else {
                str.append(strings[3]);
            }
        }

        if (suspendReason != null) {
            str.append(" ");
            str.append(suspendReason);
        }

        return str.toString();
    }

    public boolean updateSuspension(boolean isSuspended, SuspendPolicy policy, String reason) {
        // Check if anything actually changed
        boolean changed = (suspended != isSuspended) || (suspendPolicy != policy)
                || !Objects.equals(suspendReason, reason);
        if (!changed) {
            return false;
        }

        suspended = isSuspended;
        suspendPolicy = policy;
        suspendReason = reason;
        label = buildLabel();
        return true;
    }

    private static final String[] strings;
    // Decodes the string table.
    static {
        String[] decoded = new String[7]; java.util.Arrays.fill(decoded, "");
        int counter = 0;
        String expression = "";
        int exprLen = expression.length();
        char separator = '\u0007';
        int itr = -1;
        outer:
        for (;;) {
            int delim = 62;
            String chunk = expression.substring(Math.min(++itr, exprLen), Math.min(itr + separator, exprLen));
            int i = -1;
            for (;;) {
                String value = scrambleChars(delim, prepareKey(chunk));
                switch (i) {
                case 0:
                    decoded[counter++] = value;
                    if ((itr += separator) < exprLen) {
                        separator = expression.charAt(itr);
                        break;
                    }
                    break outer;
                default:
                    decoded[counter++] = value;
                    if ((itr += separator) < exprLen) {
                        separator = expression.charAt(itr);
                        continue outer;
                    }
                    expression = "";
                    exprLen = expression.length();
                    separator = '\r';
                    itr = -1;
                    break;
                }
                delim = 37;
                chunk = expression.substring(Math.min(++itr, exprLen), Math.min(itr + separator, exprLen));
                i = 0;
            }
        }
        strings = decoded;
    }

   private static char[] prepareKey(String raw) {
       char[] chars = raw.toCharArray();
       if (chars.length == 1) {
           char[] target = chars;
           target[0] = (char)(target[0] ^ 38);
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
                   salt = 59;
                   break;
               case 1:
                   salt = 82;
                   break;
               case 2:
                   salt = 117;
                   break;
               case 3:
                   salt = 59;
                   break;
               case 4:
                   salt = 50;
                   break;
               case 5:
                   salt = 94;
                   break;
               default:
                   salt = 38;
           }
           target[index] = (char)(current ^ (mask ^ salt));
       }
       return (new String(buffer)).intern();
   }

    @Override
    public String getPath() {
        return group;
    }

    @Override
    public long getSize() {
        return uniqueId;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public long getModified() {
        return 0L;
    }

}
