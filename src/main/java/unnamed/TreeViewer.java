package unnamed;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** A tree of variables and values; its rows are opened, refreshed and named by their path. */
public class TreeViewer extends JTree {
    public TreeViewer(TreeModel model) {
        super(model);
    }

    /** @return the names along the path below the root, joined with '.' (an element's [index] as it is); null for the root alone */
    public static String getPathText(TreePath path) {
        if (path == null || path.getPathCount() < 2) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 1; i < path.getPathCount(); i++) {
            Object row = path.getPathComponent(i);
            String name = String.valueOf(row instanceof Describable d ? d.getDescription() : row);
            if (i > 1 && !name.startsWith("[")) {
                text.append('.');
            }
            text.append(name);
        }
        return text.toString();
    }

    /** Selects the row, shows it and what it holds. */
    public void openPath(TreePath path) {
        setSelectionPath(path);
        expandPath(path);
        scrollPathToVisible(path);
    }

    /** Redraws the row and the rows below it after its value or its shown part changed. */
    public void refreshPath(TreePath path) {
        if (getModel() instanceof DefaultTreeModel model && path.getLastPathComponent() instanceof TreeNode node) {
            boolean expanded = isExpanded(path);
            model.nodeStructureChanged(node);
            if (expanded) {
                expandPath(path);
            }
        }
        else {
            repaint();
        }
    }
}
