/*
 * Value popup holding a plain Object; once hidden, it revalidates and repaints its owner toolbar
 * when the owner's config is enabled and the owner is not busy.
 */
package unnamed;

import java.awt.event.ActionListener;

class ObjectValueMenu
    extends ValuePopupMenu<Object> {
    final ToolbarPanel owner;
    ObjectValueMenu(ToolbarPanel owner, Object[] menuItems, ActionListener listener) {
        this.owner=owner;
        super(menuItems, listener);
    }

    @Override
    public void setVisible(boolean bln) {
        super.setVisible(bln);

        if (( ! bln && owner.config.enabled) && ! owner.busy) {
            owner.revalidate();
            owner.repaint();
        }
    }
}
