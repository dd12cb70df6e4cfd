/*
 * Shows a named error as a tree item with no parent, no type and no label. Its view wraps the name
 * in parentheses, so "timeout" becomes "(timeout)". The view carries the error flag while the item
 * is unresolved.
 */
package unnamed;

import solsavo.viewer.jgrdi.Type;

class ErrorItem
        extends ValueItem {

    private final String errorName;
    private ArrayType2 typeRef;
    private boolean resolved;
    private final boolean editable = true;

    final FilterOwner owner;

    ErrorItem(final FilterOwner owner, final String errorName) {
        super(owner, null);
        this.owner = owner;
        this.errorName = errorName;
    }

    @Override
    public boolean populate(final ParentNode root, final TreeItem<ViewModel> item, final boolean preserveExpansion, final boolean updateNames) {
        return super.populate(root, item, preserveExpansion, updateNames);
    }

    @Override
    public TypeDescriptor createView(final ParentNode root, final boolean selected, final boolean forceNamed, final boolean valueReady, final NodeKind nodeKind) {
        final TypeDescriptor view = super.createView(root, selected, forceNamed, valueReady, nodeKind);
        view.setBaseName("(" + this.errorName + ")");
        // The error modifier is added only while the item is unresolved.
        if (!this.resolved) {
            view.addModifier(ValueFlag.IS_ERROR);
        }
        return view;
    }

    @Override
    public void prepare(final ParentNode root) {
    }

    @Override
    public Type getType() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
