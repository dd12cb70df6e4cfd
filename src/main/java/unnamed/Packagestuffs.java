package unnamed;

/** What the program's build records in its package. */
class Packagestuffs {

	/** The version recorded for the program's package, or null where the build recorded none. */
	static String getVersion() {
		return Packagestuffs.class.getPackage().getImplementationVersion();
	}
}
