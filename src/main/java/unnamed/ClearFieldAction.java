/*
 * Handles a paste into the combo box's text field by emptying the field first when the system
 * clipboard offers a particular data flavor. The shared paste action then runs in both cases.
 */
package unnamed;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class ClearFieldAction extends AbstractAction
{
	final PasteComboBox comboBox;

	ClearFieldAction(final PasteComboBox comboBox)
	{
		this.comboBox = comboBox;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		// Assumes the event comes from a JTextField; any other source throws ClassCastException.
		final JTextField field = (JTextField)e.getSource();
		final Transferable transferable = ClipboardUtil.getContents(comboBox.getToolkit().getSystemClipboard(), this, false, null);
		if (transferable != null && transferable.isDataFlavorSupported(Flavors.get()))
		{
			field.setText("");
		}
		PasteComboBox.pasteAction.actionPerformed(e);
	}
}
