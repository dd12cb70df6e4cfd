package unnamed;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * A double click on a chooser's list takes the item clicked as the choice: as the chooser's
 * default button would, or by closing the dialog with the choice confirmed.
 */
class DoubleClickListener extends MouseAdapter {
	private final SourceChooserDialog chooser;
	private final boolean[] ok;
	private final Window dialog;

	DoubleClickListener(SourceChooserDialog chooser) {
		this.chooser = chooser;
		this.ok = null;
		this.dialog = null;
	}

	DoubleClickListener(boolean[] ok, Window dialog) {
		this.chooser = null;
		this.ok = ok;
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e))
			return;
		if (chooser == null) {
			ok[0] = true;
			dialog.setVisible(false);
			return;
		}
		JRootPane root = SwingUtilities.getRootPane(e.getComponent());
		JButton button = root == null ? null : root.getDefaultButton();
		if (button != null)
			chooser.onAction(button.getActionCommand());
	}
}
