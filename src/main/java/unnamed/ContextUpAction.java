/*
 * Swing action that ignores its event and asks the application context to show the UP message.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ContextUpAction extends AbstractAction {
    final Panel panel;

    ContextUpAction(Panel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
		AppContext.showMessage(Message.UP);
    }
}
