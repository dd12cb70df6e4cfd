/*
 * Declares the factory contract for building a tree value's popup menu from its provider, path,
 * descriptor, scope and owning component.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

public interface PopupMenuFactory {
    JPopupMenu createPopupMenu(ScopeProvider provider, TreeViewer tree, TreePath path, Describable describable,
                               boolean watchEnabled, Scope scope, Component component);
}
