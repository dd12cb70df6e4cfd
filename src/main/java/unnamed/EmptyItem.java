/*
 * Its description is always empty, so ValueItem.update sets both its text and its view's text to
 * "".
 */
package unnamed;

class EmptyItem
        extends ValueItem {

    final FilterOwner owner;

    EmptyItem(final FilterOwner owner, final ValueItem parentItem) {
        super(owner, parentItem);
        this.owner = owner;
    }

    @Override
    public String describe(final ParentNode root, final ArrayType2 rootType) {
        return "";
    }
}
