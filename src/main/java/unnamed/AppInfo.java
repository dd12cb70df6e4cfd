package unnamed;

/** What the program's build records about the program. */
class AppInfo {

	/** The program's name recorded for its package, or null where the build recorded none. */
	static String getAppName() {
		return AppInfo.class.getPackage().getImplementationTitle();
	}

	/** The prefix of the program's own keys (action values): its package name. */
	static String getPrefix() {
		return AppInfo.class.getPackageName() + ".";
	}
}
