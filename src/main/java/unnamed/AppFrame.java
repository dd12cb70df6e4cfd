package unnamed;

import javax.swing.JFrame;

/**
 * The frame of the program's main window; {@link AppContext} is the one instance.
 */
class AppFrame extends JFrame {

	AppFrame(String title) {
		super(title);
	}

	static AppFrame getInstance() {
		return AppContext.getInstance();
	}
}
