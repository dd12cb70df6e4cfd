package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * A debugging session as the windows, trees and events bound to it see it;
 * the source of their events.
 */
public interface ScopeProvider {

    /** @return the name of the debugged program */
    String getName();

    // --- what the variable menus ask of the session

    /** @return whether rows can be added to and removed from the workbench */
    boolean isWorkbenchEnabled();

    /** @return whether values of the debuggee can be changed now */
    boolean canChangeValues();

    /** @return whether methods can be run in the debuggee now */
    boolean canInvoke();

    /** Reads the row's value again from the debuggee. */
    void reload(TreeViewer tree, Describable describable);

    /** Sets or clears a watchpoint on the row's field: on modification or access, of this object or of all. */
    void setWatch(Describable describable, boolean set, boolean access, boolean all);

    /** Shows the row's value in a window of its own. */
    void showValue(Describable describable);

    /** Reads all shown values again. */
    void refresh();

    /** Lets the user enter a new value for the row. */
    void editValue(TreePath path, Describable describable, TreeViewer tree);

    /** Lets the user choose a method of the row's value or type and run it with arguments. */
    void showInvokeDialog(Component parent, Describable describable, String name);

    /** Lets the user choose a constructor of the row's type and create an object. */
    void showCreateDialog(Component parent, Describable describable, String name);

    /** Lets the user create an array of the row's type. */
    void showArrayDialog(Component parent, Describable describable, String name);

    /** Shows the help page named in a browser window. */
    void showHelp(String page, String title, Component parent);

    // --- what the viewers ask of the session

    /** Runs the task while the program is stopped; does nothing while it runs. */
    void runWhenReady(Runnable task);

    /** @return the scope of the selected frame of the stopped program, or null */
    Scope currentScope();

    /** Runs the visitor with the context of the stopped program; does nothing while it runs. */
    void accept(DebugContextVisitor visitor);

    /** @return the ways a tree viewer can show a value of the declared type, seen from the context class */
    List<? extends Testable> getChoices(Type declared, Type contextClass);

    /** @return the root row of a tree viewer showing the value of the expression in the chosen way */
    Describable createRoot(DebugContext context, Value value, Type declared, Testable choice, String expression,
            boolean needParen);

    /** Gives a tree viewer's root row the value its expression has now. */
    void updateRoot(DebugContext context, Describable root, Value value, Type declared, Testable choice);

    /** @return the value of a row of the session's trees */
    Value getValue(Describable describable);
}
