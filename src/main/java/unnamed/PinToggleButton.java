package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A toggle button that pins a state (a dialog kept open, a view option): one
 * icon and tooltip when pinned, others when not.
 */
public class PinToggleButton extends JToggleButton {
	private final String pinnedTip;
	private final String unpinnedTip;

	public PinToggleButton (String pinnedTip, String unpinnedTip, Icon pinnedIcon, Icon unpinnedIcon, String name,
			boolean pinned) {
		super(unpinnedIcon, pinned);
		setSelectedIcon(pinnedIcon);
		this.pinnedTip = pinnedTip;
		this.unpinnedTip = unpinnedTip;
		setToolTipText(pinned ? pinnedTip : unpinnedTip);
		getAccessibleContext().setAccessibleName(name);
	}

	public boolean isPinned () {
		return isSelected();
	}

	public void setPinned (boolean pinned) {
		setSelected(pinned);
	}

	@Override
	public String getToolTipText (MouseEvent e) {
		return isPinned() ? pinnedTip : unpinnedTip;
	}
}
