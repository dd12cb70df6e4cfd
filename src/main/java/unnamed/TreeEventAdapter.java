package unnamed;

// Refreshes the tree viewer's context when a debug event arrives.

class TreeEventAdapter implements TreeEventListener {

    final TreeViewer viewer;

    TreeEventAdapter (TreeViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onDebugEvent(DebugEvent dbvt) {
        viewer.refreshContext(dbvt.getDebugContext());
    }
}
