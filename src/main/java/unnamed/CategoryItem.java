/*
 * Represents a category node that is either bound to the root's descriptor or left unbound as a
 * placeholder offering creation actions. ValueItem.update calls initialize first, which copies the
 * root's descriptor, so the descriptor check in populate, canExpand, isNamed, createView,
 * formatType and getDisplayValue all depends on what the root supplied. Bound items hand child
 * loading to ValueItem.populate and show a fixed label. Unbound ones show the type name, if any,
 * and are marked optional. Labels come from a packed string unpacked once in the static
 * initializer.
 */
package unnamed;

import solsavo.viewer.jgrdi.Type;

class CategoryItem
        extends ValueItem {

    private ArrayType2 typeRef;

    final FilterOwner owner;

    CategoryItem(final FilterOwner owner, final ValueItem parentItem) {
        super(owner, parentItem);
        this.owner = owner;
    }

    @Override
    public boolean populate(final ParentNode root, final TreeItem<ViewModel> item, final boolean preserveExpansion, final boolean updateNames) {
        // A bound item loads its children through ValueItem.populate, which asks the root for the
        // descriptor's children and hands them to the owner.
        if (this.descriptor != null) {
            return super.populate(root, item, preserveExpansion, updateNames);
        }
        // With a type reference but no descriptor, existing children are kept and nothing is
        // reported as populated.
        if (this.typeRef != null) {
            return false;
        }
        if (item != null) {
            item.clearChildren();
        }
        return false;
    }

    @Override
    public boolean canExpand() {
        return null != this.descriptor;
    }

    @Override
    public TypeDescriptor createView(final ParentNode root, final boolean selected, final boolean forceNamed, final boolean valueReady, final NodeKind nodeKind) {
        final TypeDescriptor view = super.createView(root, selected, forceNamed, valueReady, nodeKind);
        // Unbound items get the five creation and invocation options; bound ones keep only what
        // ValueItem.createView added, such as CREATE_ARRAY.
        if (this.descriptor == null) {
            if (this.typeRef != null) {
                view.setBaseName(this.typeRef.getName(root));
            }
            view.setOptional(true);
            view.addOption(CreateCategory.CATEGORY_CREATE_INVOKE);
            view.addOption(CreateCategory.INVOKE);
            view.addOption(CreateCategory.CREATE);
            view.addOption(CreateCategory.CREATE_ARRAY);
            view.addOption(CreateCategory.TYPE_VIEW);
        }
        else {
            view.setBaseName(CategoryItem.labels7[2]);
        }
        return view;
    }

    @Override
    public Type getType() {
        return this.typeRef;
    }

    @Override
    public String getTypeName(final ParentNode root) {
        return (this.typeRef == null) ? null : this.typeRef.getName(root);
    }

    @Override
    public String getLabel() {
        return CategoryItem.labels7[1];
    }

    @Override
    public String formatType(final ArrayType2 exception) {
        if (this.descriptor == null) {
            return CategoryItem.labels7[0];
        }
        return this.descriptor.getTypeName();
    }

    @Override
    public boolean isNamed() {
        return this.descriptor != null;
    }

    /**
     * Runs at the start of ValueItem.update, before describe and createView, so both already see
     * the root's descriptor.
     */
    @Override
    public void initialize(final ParentNode root) {
        this.descriptor = root.getDescriptor();
    }

    @Override
    protected String getDisplayValue() {
        // Returns null instead of ValueItem's fallback label when unbound.
        if (this.descriptor == null) {
            return null;
        }
        return super.getDisplayValue();
    }

    private static final String[] labels7;

    // Decodes the packed label strings.
    static {
        final String s = "";
        // Starting at -1 lets the ++i at the top of each pass skip the length character in front
        // of every chunk after the first; the first chunk's length comes from c instead.
        int i = -1;
        final String[] array = new String[3]; java.util.Arrays.fill(array, "");
        int n = 0;
        final int length = s.length();
        char c = '\t';
        while (true) {
            ++i;
            array[n++] = decode(43, unmask(s.substring(Math.min(i, length), Math.min(i + c, length))));
            // Moves i onto the next length character; the loop stops once that would pass the end,
            // and the clamped substring bounds keep a short final chunk in range.
            if ((i += c) >= length) {
                break;
            }
            c = s.charAt(i);
        }
        labels7 = array;
    }

    private static char[] unmask(final String s) {
        final char[] chars = s.toCharArray();
        // Only single-character chunks get this extra XOR before decoding.
        if (chars.length == 1) {
            chars[0] ^= 0x21;
        }
        return chars;
    }

    private static String decode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles every seven positions, so position 7 reuses the mask of position 0.
            switch (i % 7) {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 24;
                    break;
                case 4:
                    mask = 66;
                    break;
                case 5:
                    mask = 118;
                    break;
                default:
                    mask = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
