/*
 * Mouse listener that, on any press, deselects the desktop's selected frame and unblocks every
 * anchored frame.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

class FrameDeselector extends MouseAdapter
{
	final DesktopController controller;
	
	
	FrameDeselector(DesktopController controller)
	{
		this.controller = controller;
	}
	
	
	@Override
	public void mousePressed(MouseEvent event)
	{
		JInternalFrame frame = controller.desktopPane.getSelectedFrame();
		if (frame != null) {
			// A vetoed deselection is ignored so the unblocking below still runs.
			try { frame.setSelected(false); }
			catch (PropertyVetoException e) {}
		}
		// Runs even when no frame was selected, so blocked frames are released by any press.
		for (JInternalFrame f : controller.desktopPane.getAllFrames()) {
			if (f instanceof AnchoredFrame)
				((AnchoredFrame)f).setBlocked(false);
		}
	}
}
