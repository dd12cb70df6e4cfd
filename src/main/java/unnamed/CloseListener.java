package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing a settings dialog's window is its cancel: it asks before edits are dropped. */
class CloseListener extends WindowAdapter {
	private final SettingsDialog dialog;

	CloseListener(SettingsDialog dialog, RenderContext context) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.confirmClose();
	}
}
