package unnamed;

/**
 * The command box of a FileToolPanel: Enter in it (Shift+Enter) gives its panel the command of the
 * Enter key (EnterKeyListener).
 */
class CommandCombo extends HistoryComboBox {

	final FileToolPanel panel;

	CommandCombo(FileToolPanel panel, boolean appendBlank, String id) {
		super(appendBlank, id);
		this.panel = panel;
		panel.addEscapeListener(this);
	}
}
