package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A row of a variable tree holding its item, with the rows below it; clearing it drops them.
 */
public class ChangeMap<T> extends DefaultMutableTreeNode {

    public ChangeMap(T item) {
        super(item);
    }

    @SuppressWarnings("unchecked")
    public T getItem() {
        return (T) getUserObject();
    }

    /** Drops the rows below this one. */
    public void clear() {
        removeAllChildren();
    }
}
