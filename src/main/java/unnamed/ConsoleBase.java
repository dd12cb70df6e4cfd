package unnamed;

import javax.swing.JPanel;

/**
 * A panel of the main window's output area: the console of the programs run, or a text panel.
 * Panels without running output keep the defaults.
 */
public abstract class ConsoleBase extends JPanel {

	/** The title the panel is shown under. */
	public String getTitle() {
		return getName();
	}

	/** The text it shows, if it shows output. */
	public OutputView getView() {
		return null;
	}

	/** Scrolls the text it shows to the line. */
	public void scrollToLine(int line) {
		if (getView() != null)
			getView().scrollToLine(line);
	}

	public void clear() {
	}

	/** The name its text is printed under. */
	public String getFileName() {
		return getTitle();
	}

	/** Writes its text to the file it is kept in, if any. */
	public void saveAll() {
	}

	/** Shows its text anew. */
	public void copySelection() {
	}

	/** Empties its text. */
	public void cutSelection() {
		clear();
	}

	public void pause() {
	}

	public void stop() {
	}
}
