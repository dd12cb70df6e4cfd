package unnamed;

/** The keys under which ClassLookup files its classes. */
class ClassKeys {

	/** Returns the key of the classes whose names start with this path ("pkg/Name" gives "pkg.Name"). */
	static String keyFor(String path) {
		return path.replace('/', '.');
	}
}
