package unnamed;

/**
 * Callback receiving an array of names and details of each loaded class.
 */
public interface ClassLoaderListener {

	void onNames (String[] names);

	void onClassLoaded (String name, String packageName, String pathAndExt, ClassLoader loader);
}
