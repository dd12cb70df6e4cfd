/*
 * Action that wraps the current editor selection in parentheses, handing the editor the
 * parenthesis-enclosing filter.
 */
package unnamed;

import java.awt.event.ActionEvent;

class ParenEncloseAction extends ToolAction2 {
    final ComponentRegistry registry;
    ParenEncloseAction(ComponentRegistry registry_,
                            String text,
                            IconKind icon,
                            int accelerator1,
                            int accelerator2,
                            String command,
                            String shortString) {
        super(text,icon,accelerator1,accelerator2,command,shortString);
        this.registry = registry_;
    }
    /**
     * The editor is read from the registry on each call. A zero accelerator1 given to the
     * constructor leaves the action without a keystroke in the base class.
     */
    public void actionPerformed(ActionEvent e) {
        Editor editor = registry.editor;
        editor.encloseSelection("(",")",
                                false,Filter.ENCLOSE_PAREN);
    }
}
