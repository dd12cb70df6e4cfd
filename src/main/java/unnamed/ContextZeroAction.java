/*
 * Swing action that ignores its event and asks the application context to show the ZERO message.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ContextZeroAction extends AbstractAction {
    final Panel panel;

    ContextZeroAction(Panel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
		AppContext.showMessage(Message.ZERO);
    }
}
