/*
 * Caches a source file's class name and flags, trusted only while the file's lastModified still
 * matches.
 */
package unnamed;

class FileCacheEntry {
	private static final int FLAG_ROOT = 1;
	private static final int FLAG_ENTRY = 2;
	
	FileCacheEntry (long lastModified, String className, int flags) {
		this.lastModified = lastModified;
		this.className = className;
		this.flags = flags;
	}
	
	//// values ////
	
	final long lastModified;
	final String className;
	final int flags;
}
