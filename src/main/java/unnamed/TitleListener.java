package unnamed;

/**
 * The method and class specs of a document window, as its spec list dialog edits them; the
 * frames' expressions are offered to choose from. A change marks the document modified.
 */
class TitleListener implements ListOwner {

	final Ids window;
	private String entries = "";

	TitleListener(Ids window) {
		this.window = window;
	}

	@Override
	public String getEntries() {
		return entries;
	}

	@Override
	public void setEntries(String entries) {
		if (entries.equals(this.entries))
			return;
		this.entries = entries;
		window.setModified(true);
	}

	@Override
	public String getSerialized() {
		StringBuilder specs = new StringBuilder();
		for (ViewerPanel frame : window.editor.getFrames())
			specs.append(frame.getExpression()).append('\n');
		return specs.toString();
	}
}
