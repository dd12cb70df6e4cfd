/*
 * ActionPopupMenu that also holds an Edge in a package-private field the constructor leaves unset.
 */
package unnamed;

import flgl.graph.Edge;

import java.awt.event.ActionListener;

class EdgePopupMenu
    extends ActionPopupMenu {
    Edge       edge;

    EdgePopupMenu(Object[] menuItems, ActionListener listener) {
        super(menuItems, listener);
    }
}
