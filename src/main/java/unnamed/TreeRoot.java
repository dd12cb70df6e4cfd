/*
 * Serves a Swing tree from DebugNode rows. Child counts, children and child indices are all read
 * through children(), which asks the node afresh on each call and sorts a copy when an order is
 * given. refresh has the nodes read again and then tells every registered listener that the
 * structure below the path changed, so the view asks again. rootVisible and showsRootHandles are
 * only carried for the view to read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The model of a debugger variable tree over its root row.
 */
public class TreeRoot<T extends DebugNode> implements TreeModel {

    private final T root;
    private final Comparator<? super DebugNode> order;
    private final boolean rootVisible;
    private final boolean showsRootHandles;
    /**
     * Holds the listeners that refresh notifies.
     */
    private final EventListenerList listeners = new EventListenerList();

    /**
     * @param order sorts the children of each row, or null to keep the debuggee's order
     */
    public TreeRoot(T root, Comparator<? super DebugNode> order, boolean rootVisible, boolean showsRootHandles) {
        this.root = root;
        this.order = order;
        this.rootVisible = rootVisible;
        this.showsRootHandles = showsRootHandles;
    }

    boolean isRootVisible() {
        return rootVisible;
    }

    boolean getShowsRootHandles() {
        return showsRootHandles;
    }

    /** Reads the rows again from the debugged program. */
    void refresh() {
        // With a null root there is nothing to read, so no event is sent.
        if (root != null) {
            refresh(new TreePath(root));
        }
    }

    /** Reads the rows below the path's row again. */
    void refresh(TreePath path) {
        ((DebugNode) path.getLastPathComponent()).refresh();
        // One structure-changed event for the path covers any change in the rows below it.
        TreeModelEvent e = new TreeModelEvent(this, path);
        for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) {
            l.treeStructureChanged(e);
        }
    }

    private List<DebugNode> children(Object parent) {
        List<DebugNode> children = ((DebugNode) parent).getChildren();
        if (order != null) {
            // The node's own list is copied before sorting, so it keeps its order.
            children = new ArrayList<>(children);
            children.sort(order);
        }
        return children;
    }

    @Override
    public T getRoot() {
        return root;
    }

    @Override
    public Object getChild(Object parent, int index) {
        // getChild, getChildCount and getIndexOfChild each sort again. They agree only while the
        // node returns the same children between calls.
        return children(parent).get(index);
    }

    @Override
    public int getChildCount(Object parent) {
        return children(parent).size();
    }

    @Override
    public boolean isLeaf(Object node) {
        return ((DebugNode) node).isLeaf();
    }

    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        // the rows are not edited in place
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        // Returns -1 for a child that is not among the parent's children, as List.indexOf does.
        return children(parent).indexOf(child);
    }

    @Override
    public void addTreeModelListener(TreeModelListener l) {
        listeners.add(TreeModelListener.class, l);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
        listeners.remove(TreeModelListener.class, l);
    }
}
