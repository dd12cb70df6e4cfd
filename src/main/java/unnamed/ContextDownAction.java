/*
 * Swing action that ignores its event and asks the application context to show the DOWN message.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ContextDownAction extends AbstractAction {
    final Panel panel;

    ContextDownAction(Panel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
		AppContext.showMessage(Message.DOWN);
    }
}
