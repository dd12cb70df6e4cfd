package unnamed;

import java.io.File;

/**
 * Display label for a stack frame.
 */
public final class StackFrameLabel implements FrameInfo {

    private String rawText;
    private String description;
    private int frameIndex;
    private int lineNumber;
    private String typeName;
    private String owner;
    private boolean fixed;
    private String displayName;
    private Context listener;
    private String sourcePath;
    private String modifiers;

    public StackFrameLabel(NamedEntry entry, String frmStr, int ind, Resolver resolver) {
        this.owner = frmStr;
        frameIndex = ind;
        Namespace env = entry.getValue();

        if (env == null) {
            return;
        }

        typeName = env.getStringValue(strings[3]);

        if (typeName != null) {
            typeName = Resolver.resolve(typeName);
            displayName = typeName;
        }

        String sourceFile = env.getStringValue(strings[4]);

        if (sourceFile != null) {
            // Keep only the file name part of the path.
            sourceFile = new File(sourceFile).getName();

            if (displayName == null) {
                displayName = sourceFile;
            }
        }

        if (displayName == null) {
            displayName = strings[10];
        }

        String methodName = env.getStringValue(strings[2]);

        if (methodName != null) {
            displayName += "";
            displayName += methodName;

            try {
                lineNumber = Integer.valueOf(methodName);
            } catch (NumberFormatException e) {
            }
        }

        modifiers = env.getStringValue(strings[11]);

        if (modifiers != null) {
            displayName += "";
            displayName += modifiers;
        }

        sourcePath = env.getStringValue(strings[8]);
        StringBuilder descBuilder = new StringBuilder();

        if (sourcePath != null) {
            descBuilder.append(sourcePath);
            descBuilder.append(strings[1]);

        } else {
            String fileDesc = env.getStringValue(strings[9]);

            fileDesc = fileDesc != null ? fileDesc : strings[6];
            descBuilder.append(fileDesc);
        }

        if (sourceFile != null || methodName != null) {

            descBuilder.append(strings[5]);

            sourceFile = sourceFile != null ? sourceFile : "";
            descBuilder.append(sourceFile);
            descBuilder.append(strings[0]);

            methodName = methodName != null ? methodName : "";
            descBuilder.append(methodName);
            descBuilder.append("");
        }

        if (modifiers != null) {
            descBuilder.append(strings[7]);
            descBuilder.append(modifiers);
        }

        description = descBuilder.toString();
    }

    public StackFrameLabel(String name) {
        fixed = true;
        rawText = name;
        description = name;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof StackFrameLabel)) {
            return false;
        }

        StackFrameLabel frmLabel = (StackFrameLabel)other;

        if ((displayName == null) != (frmLabel.displayName == null)) {
            return false;
        }

        if ((owner == null) != (frmLabel.owner == null)) {
            return false;
        }

        if ((displayName != null && !displayName.equals(frmLabel.displayName)) ||
                (owner != null && !owner.equals(frmLabel.owner)) ) {
            return false;
        }

        return true;
    }

    public String getRawText() {
        return rawText;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public int getLineNumber() {
        return lineNumber;
    }


    public String getTypeName() {
        return typeName;
    }

    public String getOwner() {
        return owner;
    }

    @Override
    public int hashCode() {
        int nameHash = (displayName == null ? 0 : displayName.hashCode());
        int ownerHash = (owner == null ? 0 : owner.hashCode());
        return nameHash + ownerHash;
    }

    public boolean isFixed() {
        return fixed;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    @Override
    public String toString() {
        return description;
    }

    public Context getListener() {
        return listener;
    }

    public void setListener(Context listener) {
        this.listener = listener;
    }

    public void dispatch() {
        if (listener != null) {
            listener.invoke();
        }
    }

    private static final String[] strings;
    // Decodes the string table.
    static {
        String[] decoded = new String[12]; java.util.Arrays.fill(decoded, "");
        int counter = 0;
        String expression = "";
        int exprLen = expression.length();
        char separator = '\u0003';
        int itr = -1;
        outer:
        for (;;) {
            int delim = 116;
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
                    separator = '\u000E';
                    itr = -1;
                    break;
                }
                delim = 26;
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
           target[0] = (char)(target[0] ^ 84);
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
                   salt = 65;
                   break;
               case 1:
                   salt = 83;
                   break;
               case 2:
                   salt = 65;
                   break;
               case 3:
                   salt = 16;
                   break;
               case 4:
                   salt = 85;
                   break;
               case 5:
                   salt = 59;
                   break;
               default:
                   salt = 84;
           }
           target[index] = (char)(current ^ (mask ^ salt));
       }
       return (new String(buffer)).intern();
   }

}
