package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows a popup menu where the platform's popup gesture is made on a component. */
public abstract class PopupMouseListener extends MouseAdapter
{
	@Override
	public void mousePressed(MouseEvent e)
	{
		if (PopupTriggers.isPopupTrigger(e))
			showPopup(e.getComponent(), e.getX(), e.getY());
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (PopupTriggers.isPopupTrigger(e))
			showPopup(e.getComponent(), e.getX(), e.getY());
	}

	public abstract void showPopup(Component component, int x, int y);
}
