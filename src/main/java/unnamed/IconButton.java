package unnamed;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/** A button that shows an icon; its text is left out where it has an icon. */
public class IconButton extends JButton {
	public IconButton (Action action) {
		super(action);
		setHideActionText(getIcon() != null);
	}

	public IconButton (String text, Icon icon, String name) {
		super(text, icon);
		getAccessibleContext().setAccessibleName(name);
	}
}
