package unnamed;

/**
 * What the user did in a message dialog: the button pressed and the text typed.
 */
public class DialogResult {
	private final int buttonIndex;
	final String buttonLabel;
	final boolean dontShowAgain;
	private final String text;

	public DialogResult(final int buttonIndex, final String buttonLabel, final boolean dontShowAgain, final String text) {
		this.buttonIndex = buttonIndex;
		this.buttonLabel = buttonLabel;
		this.dontShowAgain = dontShowAgain;
		this.text = text;
	}

	/** index of the pressed button, or MessageDialog.NO_SELECTION if the dialog was closed */
	public int getButtonIndex() {
		return buttonIndex;
	}

	/** the typed text, or null if there was no input field or no button was pressed */
	public String getText() {
		return text;
	}
}
