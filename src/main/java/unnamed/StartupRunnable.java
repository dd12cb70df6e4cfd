package unnamed;

import javax.swing.SwingUtilities;

/** 
 *  Fetches the startup argument and hands it to a {@link StartupTask} on the
 *  event dispatch thread.
 */
class StartupRunnable implements Runnable {

	@Override
	public void run() {

		final String startArg = Config.getStartupArgument();

		// continue on the event dispatch thread
		SwingUtilities.invokeLater(new StartupTask(startArg));
	}
}
