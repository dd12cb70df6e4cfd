package unnamed;

/**
 * The tree of the local variables of the selected frame.
 */
public class TreeViewPanel extends ValueTreeView {

    public TreeViewPanel() {
        super(false, true, true, null);
    }

    @Override
    public void setSession(Browser session) {
        super.setSession(session);
        setTree(new TreeRoot<DebugNode>(session == null ? null : new DebugNode(session, true, null), null, false, true));
    }
}
