// Stand-in for the OS browser and the documentation viewer: every page the program asks to show is
// recorded (in requests, and as a line on standard error) instead of being opened.
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public final class UrlUtil {

	/** The pages asked for, oldest first. */
	static final List<String> requests = new ArrayList<>();

	private UrlUtil() {
	}

	public static void openUrl(String url) {
		record(url);
	}

	/** Opens a page; parent: the window a failure would be told over. */
	public static void openUrl(String url, Component parent) {
		record(url);
	}

	/** Whether pages can be opened: the stand-in takes every request. */
	public static boolean isAvailable() {
		return true;
	}

	/** Opens a link over a component. */
	public static void openLink(String url, Component parent) {
		record(url);
	}

	/** Shows the documentation of a keyword. */
	public static void showDocumentation(String keyword, Component parent) {
		record(keyword);
	}

	/** The anchor of a member on its class's documentation page: the member's name and argument types. */
	public static String buildFragment(String member, String baseUrl) {
		return "#" + member;
	}

	private static synchronized void record(String page) {
		requests.add(page);
		System.err.println(page);
	}
}
