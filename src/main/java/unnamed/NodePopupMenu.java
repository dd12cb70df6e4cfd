/*
 * ActionPopupMenu that also carries a Node plus a name, component, path, file, checked flag and
 * URI, all in package-private fields the constructor leaves unset.
 */
package unnamed;

import flgl.graph.Node;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;

class NodePopupMenu
    extends ActionPopupMenu {
    Node    node;

    String     name;
    Component    component;
    String     path;
    File         file;
    boolean      checked;
    URI      target;

    NodePopupMenu(Object[] menuItems, ActionListener listener) {
        super(menuItems, listener);
    }
}
