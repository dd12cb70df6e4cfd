/*
 * Hands its command to the debug panel when fired, together with whether the button that fired it
 * is selected, so toggle buttons can pass their state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

/**
 * An action of the debug panel: passes its command to the panel.
 */
class StepAction extends ToolAction2 {

    final DebugPanel panel;
    private final String command;

    StepAction(DebugPanel panel, String name, IconKind iconKind, int acceleratorKey, int acceleratorModifier,
            String command, String shortDescription) {
        super(name, iconKind, acceleratorKey, acceleratorModifier, command, shortDescription);
        this.panel = panel;
        this.command = command;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any source that is not an AbstractButton counts as not selected.
        boolean selected = e.getSource() instanceof AbstractButton && ((AbstractButton) e.getSource()).isSelected();
        panel.handleCommand(command, selected, null);
    }
}
