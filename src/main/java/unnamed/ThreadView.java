/*
 * Shows the debugged program's threads as leaves under rows for their groups, building the whole
 * tree model anew on each reload. setSession swaps the session and reloads at once, and each state
 * change queues a reload on the event dispatch thread.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The threads of the debugged program under their thread groups, read again at each stop.
 */
public class ThreadView extends JTree {

    private Browser session;
    private final StateListener stateListener = e -> SwingUtilities.invokeLater(this::reload);

    public ThreadView() {
        super(new DefaultTreeModel(new DefaultMutableTreeNode()));
        setRootVisible(false);
        setShowsRootHandles(true);
    }

    public void setSession(Browser session) {
        this.session = Browser.rebind(this.session, session, stateListener);
        reload();
    }

    private void reload() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        if (session != null) {
            Map<Folder, DefaultMutableTreeNode> groups = new HashMap<>();
            for (ThreadNode thread : session.getThreads()) {
                // Thread rows allow no children, so they show as leaves.
                group(thread.getParent(), root, groups).add(new DefaultMutableTreeNode(thread, false));
            }
        }
        setModel(new DefaultTreeModel(root));
        // getRowCount grows as rows open, so nested groups open too.
        for (int i = 0; i < getRowCount(); i++) {
            expandRow(i);
        }
    }

    /** @return the row of the group, made with the rows of its parent groups when new */
    private static DefaultMutableTreeNode group(Folder group, DefaultMutableTreeNode root,
            Map<Folder, DefaultMutableTreeNode> groups) {
        // A null group puts its threads and groups at the top level.
        if (group == null) {
            return root;
        }
        DefaultMutableTreeNode row = groups.get(group);
        if (row == null) {
            row = new DefaultMutableTreeNode(group);
            // The parent's row is made first, so a group whose parents are unseen gets the whole
            // chain, and the map keeps one row per group.
            group(group.getParent(), root, groups).add(row);
            groups.put(group, row);
        }
        return row;
    }
}
