package unnamed;

import javax.swing.Icon;
import javax.swing.JButton;

import solsavo.tool.Highlightable;

/** A toolbar button showing an icon; its label is its action command and its hint the tooltip. */
public class BrowseButton extends JButton implements Highlightable {

	public BrowseButton(String label, String hint, Icon icon) {
		super(icon);
		setActionCommand(label);
		setToolTipText(hint);
	}

	/** Draws the button as under the mouse while highlighted. */
	@Override
	public void setHighlighted(boolean highlighted) {
		getModel().setRollover(highlighted);
	}
}
