package unnamed;

/**
 * Shows a text panel's text anew, in the settings' font, after the program's settings have
 * changed (the console's is ToolTipRefresher).
 */
class TextPanelListener implements CompletionCallback {
	final TextEditorPanel panel;

	TextPanelListener(TextEditorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResult(int code, String text, String detail) {
	}

	@Override
	public void onFinish() {
		panel.setDocumentOptions(CharsetDefaults.getInstance());
		panel.getTextArea().refresh();
	}
}
