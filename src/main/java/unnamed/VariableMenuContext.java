package unnamed;

import java.awt.Component;

import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

/** The row a variable menu was opened on, and where: what the menu's actions work on. */
final class VariableMenuContext {
    final ScopeProvider provider;
    final TreeViewer tree;
    final TreePath path;
    final Describable describable;
    final Scope scope;
    final Component component;

    VariableMenuContext(ScopeProvider provider, TreeViewer tree, TreePath path, Describable describable, Scope scope,
            Component component) {
        this.provider = provider;
        this.tree = tree;
        this.path = path;
        this.describable = describable;
        this.scope = scope;
        this.component = component;
    }
}
