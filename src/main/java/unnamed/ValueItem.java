package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.Type;

public abstract class ValueItem {

    private final ValueItem parentItem;
    final FilterOwner owner;

    protected TypeDescriptor view;
    protected ValueDescriptor descriptor;
    protected boolean named;
    protected boolean expandable;
    protected Type valueType;
    protected Type declaredType;  // Set after construction; overrides getType() via resolveType()
    protected List<String> childNames;

    private boolean fixed;
    private String text = "";

    protected ValueItem(final FilterOwner owner, final ValueItem parentItem) {
        this.owner = owner;
        this.named = true;
        this.parentItem = parentItem;
    }

    public boolean populate(ParentNode parent, final TreeItem<ViewModel> item, boolean preserveExpansion, final boolean updateNames) {
        if (this.descriptor == null) {
            if (item != null) {
                item.clearChildren();
            }
            return false;
        }
        if (item == null) {
            return false;
        }
        final List<? extends Object> children = parent.getChildren(this.descriptor, 0, -1);
        return this.owner.populateChildren(parent, this, item, children, children, preserveExpansion, null, updateNames, this.named, this.expandable, this.valueType, AccessLevel.CLASS);
    }

    public boolean canExpand() {
        return true;
    }

    /**
     * Builds the display text: the label, if any, followed by the
     * descriptor's description.
     */
    public String describe(final ParentNode root, final ArrayType2 rootType) {
        final StringBuilder sb = new StringBuilder();
        final String label = this.getLabel();
        if (label != null) {
            sb.append(label);
            sb.append(" ");
        }
        if (this.descriptor != null) {
            sb.append(this.descriptor.getDescription());
        }
        return sb.toString();
    }

    public TypeDescriptor createView(final ParentNode parent, final boolean selected, final boolean forceNamed, final boolean valueReady, final NodeKind nodeKind) {
        final TypeDescriptor typeDescriptor = new TypeDescriptor();
        typeDescriptor.setDelegate(this);
        if (selected) {
            typeDescriptor.addModifier(ValueFlag.MASKED);
        }
        if (forceNamed) {
            typeDescriptor.addModifier(ValueFlag.INACCESSIBLE);
        }
        if (valueReady) {
            typeDescriptor.addModifier(ValueFlag.CHANGED);
        }
        if (this.descriptor != null) {
            typeDescriptor.addOption(CreateCategory.CREATE_ARRAY);
        }
        if (this.isNamed()) {
            typeDescriptor.addOption(CreateCategory.NAMED);
        }
        if (this.canExpand()) {
            typeDescriptor.addOption(CreateCategory.VALUE_VIEW);
        }
        typeDescriptor.setMarker(nodeKind);
        typeInfo: {
            if (this.descriptor != null) {
                typeDescriptor.setSignature(this.descriptor.getSignature());
                typeDescriptor.setFallbackName(this.descriptor.getTypeName());
            }
            else {
                typeDescriptor.setSignature(ValueItem.labels[1]);
                typeDescriptor.setFallbackName(ValueItem.labels[2]);
                typeDescriptor.setPrimitive(false);
            }
            final String typeName = this.getTypeName(parent);
            if (typeName == null) {
                break typeInfo;
            }
            if (!typeName.isEmpty()) {
                typeDescriptor.setScope(typeName);
            }
            final Type arrayType = new ArrayType2(typeName);
            if (arrayType.isArray(parent)) {
                try {
                    final String suffix = arrayType.getArrayElementType(parent).getName(parent);
                    typeDescriptor.setSuffix(suffix);
                }
                catch (NotArrayTypeException ex) {}
            }
        }
        if (typeDescriptor.getSignature() != null) {
            typeDescriptor.addOption(CreateCategory.VALUE_STRING);
        }
        return typeDescriptor;
    }

    public void prepare(final ParentNode parent) {
    }

    public void reset() {
    }

    public Type getType() {
        return null;
    }

    public String getTypeName(final ParentNode parent) {
        return null;
    }

    public String getLabel() {
        return null;
    }

    public Type resolveType() {
        // A declared type, if set, takes precedence over getType().
        if (this.declaredType != null) {
            return this.declaredType;
        }
        return this.getType();
    }

    public void setDeclaredType(final Type declaredType) {
        this.declaredType = declaredType;
    }

    public String formatType(final ArrayType2 classType) {
        return "";
    }

    public Object getSelf() {
        return this;
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isFixed() {
        return this.fixed;
    }

    public void update(final ParentNode parent, final NodeKind nodeKind, final boolean selected, final boolean renderable, final boolean valueReady, final ArrayType2 rootType, final ArrayType2 descriptions, final boolean expandable, final Type valueType) {
        this.initialize(parent);
        this.text = this.describe(parent, rootType);
        this.fixed = renderable;
        this.expandable = expandable;
        this.valueType = valueType;
        this.view = this.createView(parent, selected, renderable, valueReady, nodeKind);
        this.view.setText(this.text);
    }

    public boolean isNamed() {
        return this.named;
    }

    public void initialize(final ParentNode parent) {
    }

    @Override
    public String toString() {
        return this.text;
    }

    protected String getHeader() {
        return null;
    }

    protected String getValueString() {
        return null;
    }

    protected String getDisplayValue() {
        if (this.descriptor == null) {
            return ValueItem.labels[0];
        }
        return this.descriptor.getSignature();
    }

    public void setText(final String text) {
        this.text = text;
        this.view.setText(this.text);
    }

    public void setLevel(final int level) {
        if (level == 0) {
            return;
        }
    }

    public void setExpanded(final boolean expanded) {
    }

    private static final String[] labels;

    // Decodes the packed label strings.
    static {
        final String s2 = "";
        int i = -1;
        final String[] array = new String[3]; java.util.Arrays.fill(array, "");
        int n = 0;
        final int length = s2.length();
        char c = '\u0006';
        while (true) {
            ++i;
            array[n++] = decode(11, unmask(s2.substring(Math.min(i, length), Math.min(i + c, length))));
            if ((i += c) >= length) {
                break;
            }
            c = s2.charAt(i);
        }
        labels = array;
    }

    private static char[] unmask(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x73;
        }
        return chars;
    }

    private static String decode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 90;
                    break;
                case 2:
                    mask = 28;
                    break;
                case 3:
                    mask = 79;
                    break;
                case 4:
                    mask = 34;
                    break;
                case 5:
                    mask = 65;
                    break;
                default:
                    mask = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
