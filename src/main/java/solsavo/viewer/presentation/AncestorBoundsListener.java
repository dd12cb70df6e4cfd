package solsavo.viewer.presentation;

import java.awt.Container;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

/**
 * Configures after a change in bounds, but only if the moved/resized ancestor is the parent
 * of the list component or that parent's parent.
 */
class AncestorBoundsListener extends HierarchyBoundsAdapter {

    /** The listView responsible */
    final BasicPresentationListView listView;

    AncestorBoundsListener(final BasicPresentationListView enclosing) {
        super();
        this.listView = enclosing;
    }

    @Override
    public void ancestorMoved(final HierarchyEvent event) {
        // only reconfigure when the list component's parent moved
        if (event.getChanged() == listView.listComponent.getParent()) {
            listView.configure();
        }
    }

    @Override
    public void ancestorResized(final HierarchyEvent event) {
        final Container viewport = listView.listComponent.getParent();
        if (viewport == null) {
            return;
        }
        if (event.getChanged() == viewport.getParent()) {
            listView.configure();
        }
    }

}
