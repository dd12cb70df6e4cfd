package unnamed;

import java.awt.Toolkit;
import java.nio.charset.Charset;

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

	/** Why the program can't be left for an update now: a window with unsaved changes; null if nothing holds it. */
	String getBusyReason() {
		return ComponentRegistry.findModified();
	}

	/** Tells the user that a download has finished. */
	void onDownloadComplete() {
		notifyUser();
	}

	/** Draws the user's attention to a message of a window: a beep. */
	static void notifyUser() {
		Toolkit.getDefaultToolkit().beep();
	}

	// ---- run: what the launcher logs goes to the main window's console ----

	/** Adds text to the console. */
	static void appendLog(String text, Charset charset, int type) {
		AppContext.getInstance().console.appendText(text, charset, type);
	}

	/** Adds a line to the console. */
	static void log(String text, int type) {
		appendLog(text + "\n", null, type);
	}
}
