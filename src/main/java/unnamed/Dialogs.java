package unnamed;

import javax.swing.JTabbedPane;

/**
 * The output area of the main window: a tab for each output panel, the console of the programs
 * run first. (The message dialogs the code also reaches through this name are MessageDialog's.)
 */
class Dialogs extends JTabbedPane {
	private static Dialogs instance;

	static Dialogs getInstance() {
		if (instance == null)
			instance = new Dialogs();
		return instance;
	}
}
