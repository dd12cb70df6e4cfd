package solsavo.viewer.presentation;

import unnamed.HashUtil;

/**
 * Used to describe the current selection within a presentation view.
 * 
 * <p>All data in a structure is read-only.
 */
public class SelectionData<N extends NodeLocation> {

    /** Set only if type is CONTAINER or VALUE. */
    private final N nodeLocation;
    /** Set only if type is FIELD or VALUE. */
    private final int index;
    private final SelectionType type;

    /** Text placed between the type and the node location in {@link #toString()}. */
    private static final String prefix;

    static {
        String baseString = "";
        String s = decodeString(56, toCharKey(baseString));
        prefix = s;
    }

    /**
     * Constructs an instance.
     */
    public SelectionData(final SelectionType type, final N nodeLocation, final int index) {
        this.type = type;
        this.nodeLocation = (type == SelectionType.CONTAINER || type == SelectionType.VALUE)
            ? nodeLocation
            : null;
        this.index = (type == SelectionType.FIELD || type == SelectionType.VALUE) ? index : 0;
    }

    @Override
    public boolean equals(final Object other) {
        // always false if other is not this class
        if (!(other instanceof SelectionData)) {
            return false;
        }
        @SuppressWarnings("unchecked")
        final SelectionData<N> otherD = (SelectionData<N>)other;

        // false if type not equal
        if (type != otherD.type) {
            return false;
        }
        // true if type is NONE
        if (type == SelectionType.NONE) {
            return true;
        }
        // false if index not equal
        if (index != otherD.index) {
            return false;
        }
        // true if type is FIELD
        if (type == SelectionType.FIELD) {
            return true;
        }
        // true if nodeLocation equal
        return nodeLocation.equals(otherD.nodeLocation);
    }

    /** Returns the selection index. */
    public int getIndex() {
        return index;
    }

    /** Returns the selected specific node. */
    public N getNodeLocation() {
        return nodeLocation;
    }

    /** Returns the selection type. */
    public SelectionType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return HashUtil.hashCombine(index, new Object[]{type, nodeLocation});
    }

    @Override
    public String toString() {
        if (type == SelectionType.NONE) {
            return type.toString();
        }
        if (type == SelectionType.FIELD) {
            return type + ":" + index;
        }
        // include the node location
        String result = type + prefix + nodeLocation + ")";
        if (type == SelectionType.VALUE) {
            // value selections also include the index
            result += ":" + index;
        }
        return result;
    }

    private static String decodeString(int base, char[] res) {
        int offset = base;
        int count = res.length;
        for (int i = 0; i < count; ++i) {
            int mod = i % 7;
            int mask;
            switch(mod) {
                case 0:
                    mask = 0x7c;
                    break;
                case 1:
                    mask = 0x7;
                    break;
                case 2:
                    mask = 0x2c;
                    break;
                case 3:
                    mask = 0x8;
                    break;
                case 4:
                    mask = 0x70;
                    break;
                case 5:
                    mask = 0x40;
                    break;
                default:
                    mask = 0x60;
            }
            res[i] ^= mask ^ offset;
        }
        return new String(res).intern();
    }

    private static char[] toCharKey(String s) {
        char[] res = s.toCharArray();
        if (res.length == 1) {
            res[0] ^= 0x60 ;
        }
        return res;
    }

}
