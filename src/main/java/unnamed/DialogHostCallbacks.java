package unnamed;

import java.awt.Component;

/**
 * What a text pane asks of the window that holds it.
 */
interface DialogHostCallbacks {
	/** passes a font size step on */
	void showMessage(Message message);

	void showText(String text);

	void beginWait();

	void endWait();

	/** the component that has the focus in the host */
	Component getFocusOwner2();

	/** moves the focus on from the pane, forward or backward */
	void transferFocus(Component component, boolean forward);

	boolean hasPendingChanges();

	boolean hasNoSelection();

	String getLabel();
}
