/*
 * A dialog with one combo box of view-mode labels. Choosing a label sets the matching mode on the
 * debug panel, and `setSessionActive` locks the box while a session exists.
 */
package unnamed;

import javax.swing.JComboBox;

import solsavo.tool.SolsaVoDialog;

/**
 * The debug panel's settings: the view mode, which can change only while no session runs.
 */
class DebugSettingsDialog extends SolsaVoDialog {

    final JComboBox<String> modeComboBox = new JComboBox<>();

    DebugSettingsDialog(DebugPanel panel, AppContext owner) {
        super(owner);
        for (ViewMode mode : ViewMode.values()) {
            modeComboBox.addItem(mode.getLabel());
        }
        modeComboBox.setSelectedItem(panel.getViewMode().getLabel());
        // The selected label is mapped back to its mode by comparing labels.
        modeComboBox.addActionListener(e -> {
            for (ViewMode mode : ViewMode.values()) {
                if (mode.getLabel().equals(modeComboBox.getSelectedItem())) {
                    panel.setViewMode(mode);
                }
            }
        });
        FormPanel form = new FormPanel();
        form.add(modeComboBox, FormPanel.END_ROW | FormPanel.FILL_X | FormPanel.GROW_X);
        form.finishLayout();
        getContentPane().add(form);
        // The initial state follows whether the panel has a session now; later changes must call
        // `setSessionActive`.
        setSessionActive(panel.getSession() != null);
    }

    void setSessionActive(boolean active) {
        modeComboBox.setEnabled(!active);
    }
}
