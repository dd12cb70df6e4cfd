package unnamed;

class ThreadUtil {

	/** Sleeps for the given milliseconds; an interrupt ends the sleep early and stays set. */
	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
