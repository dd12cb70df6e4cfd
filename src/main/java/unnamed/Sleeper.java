package unnamed;

/** Waits a moment before a retry: {@link ThreadUtil#sleep(long)} under the name FileUtils calls. */
final class Sleeper extends ThreadUtil {

	private Sleeper() {
	}
}
