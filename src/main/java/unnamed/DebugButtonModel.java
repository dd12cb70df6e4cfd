package unnamed;

import javax.swing.DefaultButtonModel;

/**
 * The model of the debug panel's toggle buttons: selected while the program is stopped.
 */
class DebugButtonModel extends DefaultButtonModel {

    final DebugPanel panel;

    DebugButtonModel(DebugPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean isSelected() {
        Browser session = panel.getSession();
        return session != null && session.isRunning() && !session.isExecuting();
    }
}
