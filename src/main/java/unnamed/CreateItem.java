/*
 * Wraps a descriptor supplied at construction as an item whose children come from
 * ValueItem.populate. With a descriptor it shows the descriptor's name and can expand. Without one
 * it is optional and offers the creation and invocation options. Its type text is a fixed
 * placeholder built once from a packed string when the class loads.
 */
package unnamed;

import solsavo.viewer.jgrdi.Type;

class CreateItem
        extends ValueItem {

    private ArrayType2 typeRef;

    final FilterOwner owner;

    CreateItem(final FilterOwner owner, final ValueItem originalItem, final ValueDescriptor descriptor) {
        super(owner, originalItem);
        this.owner = owner;
        // The descriptor is set directly here, since this class has no initialize override to take
        // it from the root.
        this.descriptor = descriptor;
    }

    @Override
    public boolean populate(final ParentNode root, final TreeItem<ViewModel> item, final boolean preserveExpansion, final boolean updateNames) {
        if (this.descriptor != null) {
            return super.populate(root, item, preserveExpansion, updateNames);
        }
        // Without a descriptor but with a type reference, the current children stay untouched.
        if (this.typeRef != null) {
            return false;
        }
        // With neither a descriptor nor a type reference, any stale children are removed.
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
        if (this.descriptor == null) {
            view.setOptional(true);
            view.addOption(CreateCategory.CATEGORY_CREATE_INVOKE);
            view.addOption(CreateCategory.INVOKE);
            view.addOption(CreateCategory.CREATE);
            view.addOption(CreateCategory.CREATE_ARRAY);
            view.addOption(CreateCategory.TYPE_VIEW);
        } else {
            // Replaces the base name with the descriptor's own name.
            view.setBaseName(this.descriptor.getName());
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
        return this.descriptor.getName();
    }

    @Override
    public String formatType(final ArrayType2 typeList) {
        // The argument is ignored; every call returns the same placeholder.
        return CreateItem.placeholder;
    }

    @Override
    protected String getDisplayValue() {
        if (this.descriptor == null) {
            return null;
        }
        return super.getDisplayValue();
    }

    private static final String placeholder = decode(113, unmask(""));

    private static char[] unmask(final String s) {
        final char[] chars = s.toCharArray();
        // Only a one-character input gets this additional XOR.
        if (chars.length == 1) {
            chars[0] ^= 0x7e;
        }
        return chars;
    }

    private static String decode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 89;
                    break;
                case 4:
                    mask = 119;
                    break;
                case 5:
                    mask = 104;
                    break;
                default:
                    mask = 126;
                    break;
            }
            // Each character is XORed with the key combined with a mask that repeats every seven
            // positions.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
