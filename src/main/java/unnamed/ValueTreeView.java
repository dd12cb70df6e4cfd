package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

/**
 * A tree of the debugged program's variables; it reads them again at each stop,
 * keeping the rows that were open.
 */
public class ValueTreeView extends TreeViewer {

    /** Separates the names of a path, and the paths, in a saved expansion state. */
    private static final char NAME_SEPARATOR = '\u0001';
    private static final char PATH_SEPARATOR = '\u0002';

    private Browser session;
    private final StateListener stateListener = e -> SwingUtilities.invokeLater(this::reload);
    /** Makes the menu a right click on a row opens. */
    private PopupMenuFactory menus;

    /**
     * @param editable whether rows may be edited
     * @param largeModel whether the rows are many (rows are not measured ahead)
     * @param toolTips whether rows show their text as tool tip
     */
    public ValueTreeView(boolean editable, boolean largeModel, boolean toolTips, String name) {
        super(new TreeRoot<DebugNode>(null, null, false, false));
        setEditable(editable);
        setLargeModel(largeModel);
        setName(name);
        if (toolTips) {
            ToolTipManager.sharedInstance().registerComponent(this);
        }
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mouseReleased(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showMenu(e.getX(), e.getY());
                }
            }
        });
    }

    public void setPopupMenuFactory(PopupMenuFactory menus) {
        this.menus = menus;
    }

    /** Opens the menu of the row at that place (of the tree, where no row is there). */
    void showMenu(int x, int y) {
        if (menus == null || session == null) {
            return;
        }
        TreePath path = getPathForLocation(x, y);
        if (path != null) {
            setSelectionPath(path);
        }
        Describable row = path == null ? null : (Describable) path.getLastPathComponent();
        menus.createPopupMenu(session, this, path, row, false, session.currentScope(), this).show(this, x, y);
    }

    public void setSession(Browser session) {
        this.session = Browser.rebind(this.session, session, stateListener);
    }

    Browser getSession() {
        return session;
    }

    public void setTree(TreeRoot<? extends DebugNode> tree) {
        setModel(tree);
        setRootVisible(tree.isRootVisible());
        setShowsRootHandles(tree.getShowsRootHandles());
    }

    /** Reads the rows again, opening again the rows open before. */
    void reload() {
        String state = getState();
        ((TreeRoot<?>) getModel()).refresh();
        setState(state);
    }

    /** Reads the rows below the path's row again (its element range or its form changed), keeping those open. */
    @Override
    public void refreshPath(TreePath path) {
        String state = getState();
        ((TreeRoot<?>) getModel()).refresh(path);
        setState(state);
    }

    /** @return the open rows, by the names on their paths */
    public String getState() {
        StringBuilder sb = new StringBuilder();
        Object root = getModel().getRoot();
        Enumeration<TreePath> open = root == null ? null : getExpandedDescendants(new TreePath(root));
        while (open != null && open.hasMoreElements()) {
            Object[] path = open.nextElement().getPath();
            for (int i = 1; i < path.length; i++) {
                sb.append(((DebugNode) path[i]).getName()).append(NAME_SEPARATOR);
            }
            sb.append(PATH_SEPARATOR);
        }
        return sb.toString();
    }

    /** Opens the rows of a state from {@link #getState}, as far as they are still there. */
    public void setState(String state) {
        Object root = getModel().getRoot();
        if (root == null) {
            return;
        }
        for (String path : state.split(String.valueOf(PATH_SEPARATOR))) {
            List<Object> nodes = new ArrayList<>();
            nodes.add(root);
            Object node = root;
            for (String name : path.split(String.valueOf(NAME_SEPARATOR))) {
                node = child(node, name);
                if (node == null) {
                    break;
                }
                nodes.add(node);
            }
            expandPath(new TreePath(nodes.toArray()));
        }
    }

    private Object child(Object parent, String name) {
        for (DebugNode child : ((DebugNode) parent).getChildren()) {
            if (name.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public String getToolTipText(java.awt.event.MouseEvent e) {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        return path == null ? null : path.getLastPathComponent().toString();
    }
}
