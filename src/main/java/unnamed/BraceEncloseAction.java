/*
 * Action that wraps the current editor selection in curly braces, handing the editor the
 * brace-enclosing filter.
 */
package unnamed;

import java.awt.event.ActionEvent;

class BraceEncloseAction extends ToolAction2 {
    final ComponentRegistry registry;
    BraceEncloseAction(ComponentRegistry registry_,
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
     * The editor is read from the registry on each call, so whichever editor it holds when the
     * action fires gets the request. The third argument is true here but false in the parenthesis
     * and comment actions.
     */
    public void actionPerformed(ActionEvent e) {
        Editor editor = registry.editor;
        editor.encloseSelection("{","}",
                                true,Filter.ENCLOSE_BRACES);
    }
}
