package unnamed;

/**
 * The debug panel's expression box: Enter adds the expression to the session's watches.
 */
class CommandComboBox extends HistoryComboBox {

    final DebugPanel panel;

    CommandComboBox(DebugPanel panel, boolean appendBlank, String id) {
        super(appendBlank, id);
        this.panel = panel;
        addActionListener(e -> {
            String text = getValue();
            if (panel.getSession() == null || text == null || text.isBlank()
                || !"comboBoxEdited".equals(e.getActionCommand())) {
                return;
            }
            addToHistory();
            panel.getSession().evaluate(text, panel.getContentPanel());
        });
    }
}
