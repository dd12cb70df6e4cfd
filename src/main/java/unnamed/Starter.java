package unnamed;

import java.io.File;

/**
 * The program's start: {@link #main} parses the arguments and runs the start chain
 * ({@link StartupRunnable}, {@link StartupTask}, the splash); {@link #launch()} then opens the
 * main window.
 */
public class Starter {

	final String startArg;

	Starter(String startArg) {
		this.startArg = startArg;
	}

	public static void main(String[] args) {
		if (!ArgParser.parseArgs(args))
			return;
		new StartupRunnable().run();
	}

	/**
	 * Sets up the program's folders, opens the main window with the file the command line names,
	 * and listens for commands on standard input.
	 */
	void launch() {
		String problem;
		try {
			problem = DirectoryManager.locateDir(null);
		} catch (IllegalArgumentException e) {
			// the system property the folders are located from is named by a hidden string
			problem = e.getMessage();
		}
		if (problem != null)
			ConsoleLog.errorLn(problem);
		ProjectPaths.setProjectRoot(programFolder());
		AppContext.applySavedLookAndFeel();
		AppContext app = new AppContext();
		ErrorReports.install(AppContext.systemReport());
		app.startNotices();
		app.setVisible(true);
		if (startArg != null)
			app.openFile(startArg, -1, ' ');
		Thread remote = new Thread(new ConsoleReader(new AppEventListener(app)), "ConsoleReader");
		remote.setDaemon(true);
		remote.start();
	}

	/** The folder the program runs from: its classes folder, or the folder of its jar. */
	private static File programFolder() {
		try {
			File code = new File(Starter.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			return code.isFile() ? code.getParentFile() : code;
		} catch (java.net.URISyntaxException e) {
			return new File(System.getProperty("user.dir"));
		}
	}
}
