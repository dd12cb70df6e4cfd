/*
 * Groups a root's static or instance children under one heading, chosen by the flag fixed at
 * construction. populate sets the heading text and passes the children to the owner. describe
 * returns that text, so a later ValueItem.update keeps it instead of overwriting it. The item is
 * never named or expandable, so ValueItem.createView leaves out the NAMED and VALUE_VIEW options.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

class GroupItem
        extends ValueItem {

    private final boolean includeStatic;

    final FilterOwner owner;

    GroupItem(final FilterOwner owner, final ValueItem parentItem, final boolean includeStatic) {
        super(owner, parentItem);
        this.owner = owner;
        this.includeStatic = includeStatic;
    }

    @Override
    public boolean populate(final ParentNode root, final TreeItem<ViewModel> item, final boolean preserveExpansion, final boolean updateNames) {
        List<? extends Object> children = null;
        String typeText = "";
        // With no root there are no children, and an extra label is appended to the heading.
        if (root == null) {
            children = Collections.<Object>emptyList();
            typeText = GroupItem.labels8[0];
        }
        else {
            children = (this.includeStatic ? root.getStaticChildren() : root.getInstanceChildren());
        }
        // The heading is the static or instance label, followed by a space and the extra label
        // only when one was set.
        final String text = (this.includeStatic ? GroupItem.labels8[1] : GroupItem.labels8[2]) + (typeText.isEmpty() ? "" : (" " + typeText));
        // setText also writes to the view, so update must have run first to create it.
        this.setText(text);
        // Children are passed as both lists, named, not expandable and with no value type.
        return this.owner.populateChildren(root, this, item, children, children, preserveExpansion, null, updateNames, true, false, null, AccessLevel.CLASS);
    }

    @Override
    public String describe(final ParentNode root, final ArrayType2 rootType) {
        // Returns the current text, which populate or setText last set.
        return this.toString();
    }

    @Override
    public boolean canExpand() {
        return false;
    }

    @Override
    public boolean isNamed() {
        return false;
    }

    @Override
    protected String getDisplayValue() {
        return "";
    }

    private static final String[] labels8;

    // Decodes the packed label strings.
    static {
        final String s2 = "";
        int i = -1;
        final String[] array = new String[3]; java.util.Arrays.fill(array, "");
        int n = 0;
        final int length = s2.length();
        char c = '\u001a';
        while (true) {
            ++i;
            array[n++] = decode(54, unmask(s2.substring(Math.min(i, length), Math.min(i + c, length))));
            // Moves past the current chunk to the next length character, and ends once the end of
            // the string is reached.
            if ((i += c) >= length) {
                break;
            }
            c = s2.charAt(i);
        }
        labels8 = array;
    }

    private static char[] unmask(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5f;
        }
        return chars;
    }

    private static String decode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 2;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 99;
                    break;
                case 3:
                    mask = 78;
                    break;
                case 4:
                    mask = 16;
                    break;
                case 5:
                    mask = 71;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
