package unnamed;

import java.util.EnumSet;

public class ValueDescriptor implements ViewModel {

    private static final int DEFAULT_LIMIT = 10;

    private final EnumSet<ValueFlag> valueFlags
            = EnumSet.noneOf(ValueFlag.class);
    private final EnumSet<CreateCategory> options
            = EnumSet.noneOf(CreateCategory.class);

    private int depth;
    private int index;
    private boolean primitive;
    private boolean requiresContext;
    private boolean prefixOverride;
    private boolean qualified;

    private String label;
    private String valueText;
    private String qualifier;
    private String prefix;
    private String fallbackName;
    private String suffix;
    private String declaredType;

    private NodeKind marker = NodeKind.MARKER;
    private TypeNode handle;

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ValueDescriptor)) {
            return false;
        }
        return handle.equals(((ValueDescriptor) other).handle);
    }

    @Override
    public int getLimit() {
        return DEFAULT_LIMIT;
    }

    @Override
    public int getDepth() {
        return depth;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public Object asObject() {
        return this;
    }

    @Override
    public EnumSet<CreateCategory> getOptions() {
        return options.clone();
    }

    @Override
    public String getQualifier() {
        return qualifier;
    }

    @Override
    public String getSuffix() {
        return suffix;
    }

    @Override
    public EnumSet<ValueFlag> getFlags() {
        return valueFlags.clone();
    }

    @Override
    public String format(String requestedPrefix, ViewModel override) {

        if (valueText == null) {
            return null;
        }

        if (requiresContext && override == null) {
            return null;
        }

        String effectivePrefix;
        if (prefixOverride) {
            effectivePrefix = prefix;
        } else {
            effectivePrefix = requestedPrefix == null ? "" : requestedPrefix;
        }

        String body;
        if (!qualified) {
            body = this.valueText;
        } else {
            String renderedQualifier = qualifier != null
                    ? qualifier + strings[2]
                    : "";
            String text = this.valueText;
            body = strings[0] + renderedQualifier + text;
        }

        String renderedPrefix = effectivePrefix;
        if (prefixOverride || requestedPrefix != null
                && !this.valueText.startsWith("")) {
            renderedPrefix += "";
        }

        if (override != null) {
            ValueDescriptor model = (ValueDescriptor) override;
            if (model.valueFlags.contains(ValueFlag.MASKED)) {
                String selectedName = model.prefix;
                if (selectedName == null) {
                    selectedName = fallbackName;
                }

                String separator = selectedName.indexOf('.') >= 0 ? strings[4] : "";

                return strings[3] + separator + selectedName + strings[1] + renderedPrefix + body + "";
            }
        }

        return renderedPrefix + body;
    }

    @Override
    public NodeKind getMarker() {
        return marker;
    }

    @Override
    public String getDeclaredType() {
        return declaredType;
    }

    @Override
    public ValueKind getKind() {
        if (primitive) {
            return ValueKind.PRIMITIVE;
        }
        return ValueKind.OBJECT;
    }

    @Override
    public int hashCode() {
        return handle.hashCode();
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void updateHandle(int handle) {
        synchronized (this) {
            this.handle.update(
                    handle);
        }
    }

    @Override
    public void setHandleFlag(boolean flag) {
        handle.setFlag(
                flag);
    }

    @Override
    public String toString() {
        return label;
    }

    public TypeNode getHandle() {
        return handle;
    }

    void addOption(CreateCategory pan) {
        options.add(pan);
    }

    void removeOption(CreateCategory ctrl) {
        options.remove(ctrl);
    }

    void addFlag(ValueFlag flag) {
        valueFlags.add(flag);
    }

    String getFallbackName() {
        return fallbackName;
    }

    void setDepth(int page) {
        depth = page;
    }

    void setQualifier(String param) {
        qualifier = param;
    }

    void setPrefix(String label) {
        prefix = label;
    }

    void setSuffix(String text) {
        suffix = text;
    }

    void setValueText(String pos) {
        valueText = pos;
    }

    void setQualified(boolean qualify) {
        qualified = qualify;
    }

    void setPrimitive(boolean value) {
        primitive = value;
    }

    void setFallbackName(String member) {
        fallbackName = member;
    }

    void setRequiresContext(boolean needsContext) {
        requiresContext = needsContext;
    }

    void setPrefixOverride(boolean usePrefix) {
        prefixOverride = usePrefix;
    }

    void setLabel(String name) {
        label = name;
    }

    void setMarker(NodeKind newState) {
        marker = newState;
    }

    void setDeclaredType(String type) {
        declaredType = type;
    }

    void setHandle(TypeNode nh) {
        handle = nh;
    }

    private static final String[] strings;

    // decodes the string table chunk by chunk
    static {
        String[] arr = new String[5]; java.util.Arrays.fill(arr, "");
        int strInd = 0;
        String s3 = "";
        int len = "".length();
        char charCount = '\u0007';
        int xorInd = -1;
        outer:
        while (true) {
            int key = 84;
            xorInd++;
            String tempString = s3.substring(Math.min(xorInd, len), Math.min(xorInd + charCount, len));
            int stage = -1;
            while (true) {
                String decoded = decodeString(key, toXorChars(tempString));
                switch (stage) {
                    case 0:
                        arr[strInd++] = decoded;
                        if ((xorInd += charCount) < len) {
                            charCount = s3.charAt(xorInd);
                            break;
                        }
                        strings = arr;
                        break outer;
                    default:
                        arr[strInd++] = decoded;
                        if ((xorInd += charCount) < len) {
                            charCount = s3.charAt(xorInd);
                            continue outer;
                        }
                        s3 = "";
                        len = "".length();
                        charCount = '\u0002';
                        xorInd = -1;
                        break;
                }
                key = 7;
                xorInd++;
                tempString = s3.substring(Math.min(xorInd, len), Math.min(xorInd + charCount, len));
                stage = 0;
            }
        }
    }

    private static char[] toXorChars(String str) {
        char[] result = str.toCharArray();
        if (result.length == 1) {
            result[0] ^= 92;
        }
        return result;
    }

    private static String decodeString(int key, char[] str) {
        for (int ix = 0, length = str.length; length > ix; ix++) {
            switch (ix % 7) {
                case 0:
                    str[ix] ^= 101 ^ key;
                    break;
                case 1:
                    str[ix] ^= 62 ^ key;
                    break;
                case 2:
                    str[ix] ^= 125 ^ key;
                    break;
                case 3:
                    str[ix] ^= 56 ^ key;
                    break;
                case 4:
                    str[ix] ^= 89 ^ key;
                    break;
                case 5:
                    str[ix] ^= 15 ^ key;
                    break;
                default:
                    str[ix] ^= 92 ^ key;
            }
        }
        return new String(str).intern();
    }
}
