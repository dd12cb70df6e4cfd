package unnamed;

/**
 * A simple bean to hold information about a variable.
 */
public class ValueDescriptor2 {

    private String label;
    private final String name;
    private final String signature;
    private ValueKind type;
    private boolean resolved;
    private boolean matched;

    private boolean enclosed;
    private boolean generic;
    private boolean local;
    private boolean nullable;
    private final boolean readOnly;

    private boolean dirty;
    /** True while an override set by beginOverride() is active. */
    private boolean pending;

    private final int slot;

    private int index;

    private final String description;
    private final String rawValue;

    private String cachedValue;
    private boolean valueCached;

    private String displayName;
    private boolean displayCached;

    private boolean rangeParsed;
    private long rangeValue;

    private boolean longParsed;
    private long longValue;

    private String comment;
    private int flags;

    private final boolean visible;
    private boolean locked;

    private String savedLabel;

    private final ReflectedType owner;

    private String suffix;

    private int cachedIndex;
    private boolean indexCached;


    /**
     * @param type may be null; when the signature is null it is looked up from the name.
     */
    public ValueDescriptor2(final String label, final String name, final String signature,
                        final ReflectedType owner, final boolean visible,
                        final ValueKind type,
                        final String description, final int slot, final int index,
                        final String rawValue) {
        this.label = label;
        this.name = name;
        this.signature = signature;
        this.owner = owner;

        this.visible = visible;
        this.type = type;

        this.description = description;

        this.slot = slot;
        if (this.signature == null) {
            this.type = ValueKind.fromName(this.name); // possibly null
            if (this.type != null) {
                this.resolved = true;
            }
        }
        if (this.name != null && this.name.equals(this.signature)) {
            this.resolved = true;
            this.matched = true;
        }
        if (this.type == null) {
            this.type = ValueKind.NA;
        }
        this.index = index;
        this.rawValue = rawValue;
        // the flags below are only derived when a signature is known
        if (this.signature != null) {
            String type = TextStripper.stripDecorations(this.signature);
            this.enclosed = type != null && type.endsWith("");
            this.generic = type != null && type.endsWith(strings[4]);
            this.dirty = type != null && type.endsWith("");
            this.local = Resolver.isLocalType(type);
            this.nullable = Resolver.isNullableType(type);
        }
        this.readOnly = this.nullable
                        && strings[3].equals(this.rawValue);
    }


    public String getName() {
        return this.name;
    }

    public String getSignature() {
        return this.signature;
    }

    public ValueKind getType() {
        return this.type;
    }

    public boolean isResolved() {
        return this.resolved;
    }

    public boolean isMatched() {
        return this.matched;
    }

    public String getLabel() {
        return this.label;
    }

    public String getDescription() {
        return this.description;
    }

    public int getSlot() {
        return this.slot;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    /**
     * @return true while an override set by beginOverride() is active.
     */
    public boolean isPending() {
        return this.pending;
    }

    /**
     * Overrides the label, remembering the previous one.
     */
    public void beginOverride(final String stringValue, final int newIndex) {
        this.savedLabel = this.label;
        setLabel(stringValue); // also locks the label

        this.dirty = true;
        this.pending = true;

        this.index = newIndex;
        this.cachedIndex = this.index;
        this.indexCached = true;
    }

    /**
     * Set back to the stored value so it's no longer considered dirty.
     */
    public void endOverride() {
        this.label = this.savedLabel;

        this.dirty = false;
        this.pending = false;

        this.indexCached = false;
    }

    /**
     * Sets the label and locks it.
     */
    public void setLabel(final String value) {
        this.label = value;
        this.locked = true;
    }

    public void setLocked(final boolean flag) {
        this.locked = flag;
    }


    /**
     * @return the index, reset to 0 when a parsed range value is zero.
     */
    public int getIndex() {
        if (this.indexCached) {
            return this.cachedIndex;
        }
        if (this.index < 0) {
            return this.index;
        }

        this.indexCached = true;

        this.cachedIndex = this.index;
        if (this.cachedIndex == 0) {
            return this.cachedIndex;
        }
        final String rawValue = getRawValue();
        if (rawValue == null) {
            return this.cachedIndex;
        }
        if (this.rangeValue == 0) {
            this.cachedIndex = 0;
        }
        return this.cachedIndex;
    }


    public void setIndex(int index) {
        this.index = index;
        this.indexCached = false;
    }

    public String getValue() {
        if (this.valueCached) {
            return this.cachedValue;
        }
        this.valueCached = true; // cache: compute only once.
        if (this.enclosed || this.generic) {
            this.cachedValue = getRawValue();
            if (this.cachedValue == null) {
                this.cachedValue = this.rawValue;
            }
            return this.cachedValue;
        }
        this.cachedValue = this.rawValue;
        return this.cachedValue;
    }

    public boolean isEnclosed() {
        return this.enclosed;
    }

    public boolean isGeneric() {
        return this.generic;
    }

    public boolean isLocal() {
        return this.local;
    }

    public String getComment() {
        return this.comment;
    }

    public int getFlags() {
        return this.flags;
    }

    public ReflectedType getOwner() {
        return this.owner;
    }


    /**
     * @return the value up to its first space parsed as a long, or 0 if it can't be parsed.
     */
    public long getLongValue() {
        if (this.longParsed) {
            return this.longValue;
        }
        String value = getValue();
        if (value == null) {
            return 0;
        }
        final int space = value.indexOf(' ');
        if (space > 0) {
            value = value.substring(0, space);
        }
        try {
            if (value.startsWith(strings[8])) {
                this.longValue = Long.parseLong(value.substring(2), 16);
            } else {
                this.longValue = Long.parseLong(value);
            }
        } catch (final NumberFormatException e) {
            this.longValue = 0;
        }
        this.longParsed = true;
        return this.longValue;
    }

    public boolean isNullable() {
        return this.nullable;
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    /**
     * @return true if both raw values are null or equal.
     */
    public boolean isSameAs(final ValueDescriptor2 other) {
        final boolean selfNull = this.rawValue == null;
        final boolean otherNull = other.rawValue == null;

        if (selfNull != otherNull) {
            return false;
        }
        if (rawValue == null) {
            return true;
        }
        if (rawValue.equals(other.rawValue)) {
            return true;
        }
        return false;
    }


    /**
     * @return true if the index is positive.
     */
    public boolean isPositive() {
        return this.index > 0;
    }


    /**
     * @return display name, derived from raw value.
     */
    public String getDisplayName() {
        if (this.displayCached) {
            return this.displayName;
        }
        this.displayCached = true; // cache: compute only once.
        if (this.enclosed || this.generic) {
            parseRange(); // may set the display name
        }
        if (this.local) {
            this.displayName = this.rawValue;

            if (this.displayName != null && this.displayName.startsWith(strings[6])) {
                int colon = this.displayName.indexOf(':');
                if (colon >= 0) {
                    this.displayName = this.displayName.substring(colon + 1).trim();
                }
            }
        }
        return this.displayName;
    }

    /**
     * Parses the range value and suffix from the raw value, and derives a shortened display name
     * from the text after the first space.
     * @return the parsed range value.
     */
    public long parseRange() {
        if (this.rangeParsed) {
            return this.rangeValue;
        }
        this.rangeParsed = true; // cache: compute only once.
        if (!this.enclosed && !this.generic) {
            return this.rangeValue;
        }
        if (this.rawValue == null) {
            return this.rangeValue;
        }
        String range = this.rawValue;
        int space = this.rawValue.indexOf(' ');
        if (space > 0) {
            if (this.enclosed) {
                range = this.rawValue.substring(0, space);
            } else {
                range = this.rawValue.substring(space + 1).trim();
            }
        }
        if (range.startsWith(strings[5])) {
            try {
                this.rangeValue = Long.parseLong(range.substring(2), 16);
                this.suffix = this.rangeValue == 0 ? strings[12] : range;
            } catch (final NumberFormatException e) { // leave range and suffix unchanged
            }
        }
        if (space > 0) {
            space++;
            if (space < this.rawValue.length() && this.rawValue.charAt(space) == '<') {
                // skip a <...> block
                while (space < this.rawValue.length() && this.rawValue.charAt(space) != '>') {
                    space++;
                }
                space++;
            }
            if (space < this.rawValue.length() - 1) {
                this.displayName = this.rawValue.substring(space).trim();
                final int EXCESS_CHARS = 20;
                if (this.displayName.length() > EXCESS_CHARS) {
                    if (this.displayName.charAt(0) == '"') {
                        this.displayName = this.displayName.substring(0, 16) + strings[1];
                    } else {
                        this.displayName = this.displayName.substring(0, 17) + strings[2];
                    }
                }
            }
        }
        return this.rangeValue;
    }

    /**
     * @return the suffix computed by parseRange().
     */
    public String getRawValue() {
        if (!this.rangeParsed) {
            parseRange();
        }
        return this.suffix;
    }

    /**
     * @return true for enclosed or generic values that have a suffix or a non-zero range value.
     */
    public boolean needsCount() {
        if (this.enclosed || this.generic) {
            if (this.suffix != null) {
                return true;
            }
            if (parseRange() == 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean isLocked() {
        return this.locked;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();

        String prefix = getType().getPrefix();
        String displayName = getDisplayName();
        if (isEnclosed() || isGeneric()) {
            buffer.append(strings[0]);
            if (displayName != null) {
                buffer.append(displayName);
                buffer.append(" ");
            }
            buffer.append("");
            buffer.append(getRawValue());
            buffer.append(strings[11]);
            buffer.append(getSignature());
            buffer.append("");
        } else if (this.local) {
            final String comment = getDisplayName();
            if (comment != null) {
                buffer.append(strings[10]);
                buffer.append(comment);
                buffer.append(strings[9]);
            }
        }
        if (prefix.length() > 0) {
            if (buffer.length() > 0) {
                buffer.append(" ");
            }
            buffer.append(prefix);
        }
        if (buffer.length() > 0) {
            buffer.append(" ");
        }
        buffer.append(getSignature());
        final String comment = getComment();
        if (comment != null) {
            buffer.append(strings[7]);
            buffer.append(comment);
        }
        return buffer.toString();
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[13]; java.util.Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        // the first block is decoded with key 107, the second with key 111
        while (true) {
            pos++;
            decoded[count++] = decode(107, toChars(packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength))));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0003';
        pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(111, toChars(packed.substring(Math.min(pos, packedLength), Math.min(pos + chunkLength, packedLength))));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5c;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 26;
                    break;
                case 4:
                    mask = 42;
                    break;
                case 5:
                    mask = 85;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
