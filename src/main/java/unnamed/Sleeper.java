package unnamed;

/** Waits a moment before a retry. */
final class Sleeper {

	private Sleeper() {
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
