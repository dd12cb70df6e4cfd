/*
 * Decides whether a mouse event opens a context menu, using Platform.isMac to choose the rule.
 */
package unnamed;

import java.awt.event.MouseEvent;

public class PopupTriggers {

	public static boolean isPopupTrigger (MouseEvent e) {
		return matchesPopup(e.getID(), e);
	}

	public static boolean isPopupRelease (MouseEvent e) {
		// Always passes MOUSE_RELEASED as the id, so on Mac this returns false and elsewhere only
		// the button is checked.
		return matchesPopup(MouseEvent.MOUSE_RELEASED, e);
	}

	private static boolean matchesPopup (int id, MouseEvent e) {
		// These correspond to:
		//  macOS: (Pressed) (Right button down or Ctrl)
		//  others: (Released) (RightButton)
		if (Platform.isMac()) {
			int xmod = e.getModifiersEx();
			return id == MouseEvent.MOUSE_PRESSED && ((xmod & MouseEvent.BUTTON3_DOWN_MASK) != 0 || (xmod & MouseEvent.CTRL_DOWN_MASK) != 0);
		} else {
			return id == MouseEvent.MOUSE_RELEASED && e.getButton() == MouseEvent.BUTTON3;
		}
	}

}
