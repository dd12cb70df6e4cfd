package unnamed;

import java.util.Comparator;

/**
 * What a viewer tree shows: its root row, the order of rows below a row (null for the order
 * they come in), whether the root shows and whether rows show handles.
 */
public class TreeRequest<T> {

    final T root;
    final Comparator<? super T> order;
    final boolean rootVisible;
    final boolean showsRootHandles;

    public TreeRequest(T root, Comparator<? super T> order, boolean rootVisible, boolean showsRootHandles) {
        this.root = root;
        this.order = order;
        this.rootVisible = rootVisible;
        this.showsRootHandles = showsRootHandles;
    }
}
