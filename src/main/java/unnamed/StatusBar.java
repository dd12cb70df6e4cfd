package unnamed;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The main window's status line: the current project (its name, how many files it has, whether
 * changes wait to be written to its project file) and the last message a window gave.
 */
class StatusBar extends JLabel {

	final AppContext context;
	private boolean editing;
	private String message = "";

	StatusBar(AppContext context) {
		super(" ");
		this.context = context;
		setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
	}

	/** Shows the current project as it is now. */
	void refresh() {
		editing = context.currentProject != null && context.currentProject.isModified();
		update();
	}

	/** Shows that the current project has changes its project file doesn't hold yet. */
	void showEditing() {
		editing = true;
		update();
	}

	/** Shows a message after the project; null or "" takes it away. */
	void showMessage(String text) {
		message = text == null ? "" : text;
		update();
	}

	private void update() {
		StringBuilder text = new StringBuilder();
		if (context.currentProject != null) {
			text.append(context.currentProject.getName()).append(": ").append(context.fileList.size()).append(" files");
			if (editing)
				text.append(" (not saved)");
		}
		if (!message.isEmpty())
			text.append(text.length() > 0 ? "    " : "").append(message);
		setText(text.length() > 0 ? text.toString() : " ");
	}
}
