package unnamed;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Kind of a message dialog, giving its icon.
 */
public enum MessageType {
	ERROR("OptionPane.errorIcon"),
	INFORMATION("OptionPane.informationIcon"),
	QUESTION("OptionPane.questionIcon");

	private final String iconKey;

	MessageType(final String iconKey) {
		this.iconKey = iconKey;
	}

	/** the look and feel's icon for this kind of message */
	public Icon getIcon() {
		return UIManager.getIcon(iconKey);
	}
}
