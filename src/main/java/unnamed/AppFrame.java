package unnamed;

import java.awt.Toolkit;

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

	/** Draws the user's attention to a message of a window: a beep. */
	static void notifyUser() {
		Toolkit.getDefaultToolkit().beep();
	}
}
