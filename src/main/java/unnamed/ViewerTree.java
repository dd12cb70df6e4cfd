/*
 * Shows a TreeRequest as a Swing tree. setState wraps the request's root in a ChangeMap row and
 * reads its children; further rows are read only when a row is about to expand. update reads the
 * rows again from the root and expands again each row whose path text matched an open one,
 * restoring the selection the same way.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

/**
 * The tree of a tree viewer: the rows of the session's value rows (each a {@link ChangeMap} of
 * its {@link Describable}), read when a row is expanded and again at each update.
 */
public class ViewerTree extends TreeViewer {

    private final DefaultTreeModel model;
    private TreeRequest<Describable> request;
    private ScopeProvider provider;
    private Scope scope;

    public ViewerTree() {
        // The model asks rows whether they allow children, so a DebugNode leaf shows no expand
        // handle.
        this(new DefaultTreeModel(null, true));
    }

    private ViewerTree(DefaultTreeModel model) {
        super(model);
        this.model = model;
        addTreeWillExpandListener(new TreeWillExpandListener() {
            @Override
            public void treeWillExpand(TreeExpansionEvent e) {
                // Reads the rows just before they appear; load skips a row that already has them.
                load((ChangeMap<?>) e.getPath().getLastPathComponent());
            }

            @Override
            public void treeWillCollapse(TreeExpansionEvent e) {
            }
        });
    }

    /** Shows the request's root and its rows. */
    public void setState(TreeRequest<Describable> request) {
        this.request = request;
        setRootVisible(request.rootVisible);
        setShowsRootHandles(request.showsRootHandles);
        ChangeMap<Describable> root = row(request.root);
        model.setRoot(root);
        load(root);
        model.reload();
    }

    /** Reads the rows again, keeping the rows expanded that are there still. */
    public void update() {
        if (request == null) {
            return;
        }
        List<String> expanded = new ArrayList<>();
        ChangeMap<?> root = (ChangeMap<?>) model.getRoot();
        // Open paths are remembered by their text, because the rows read again are new objects.
        Enumeration<TreePath> open = getExpandedDescendants(new TreePath(root));
        while (open != null && open.hasMoreElements()) {
            expanded.add(open.nextElement().toString());
        }
        TreePath selected = getSelectionPath();
        root.clear();
        load(root);
        model.reload();
        // getRowCount grows as rows are expanded, so the children of a row reopened here are
        // visited later in the same loop and reopened in turn.
        for (int i = 0; i < getRowCount(); i++) {
            TreePath path = getPathForRow(i);
            if (expanded.contains(path.toString())) {
                load((ChangeMap<?>) path.getLastPathComponent());
                // The model is told that the row's children changed, since load added them without
                // events.
                model.nodeStructureChanged((ChangeMap<?>) path.getLastPathComponent());
                expandPath(path);
            }
            if (selected != null && selected.toString().equals(path.toString())) {
                setSelectionPath(path);
            }
        }
    }

    public void setScopeProvider(ScopeProvider provider) {
        this.provider = provider;
    }

    public ScopeProvider getScopeProvider() {
        return provider;
    }

    /** Sets the scope in which the viewer's expression applies. */
    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public Scope getScope() {
        return scope;
    }

    private static ChangeMap<Describable> row(Describable item) {
        ChangeMap<Describable> row = new ChangeMap<>(item);
        // Items that aren't DebugNodes allow children, but load never reads any for them.
        row.setAllowsChildren(!(item instanceof DebugNode) || !((DebugNode) item).isLeaf());
        return row;
    }

    /** Reads the rows below the row, once. */
    private void load(ChangeMap<?> row) {
        if (row.getChildCount() > 0 || !(row.getItem() instanceof DebugNode)) {
            return;
        }
        // The list is copied so sorting doesn't reorder the node's own list; request.order, when
        // set, orders the rows.
        List<DebugNode> children = new ArrayList<>(((DebugNode) row.getItem()).getChildren());
        if (request.order != null) {
            children.sort(request.order);
        }
        for (DebugNode child : children) {
            row.add(row(child));
        }
    }
}
