/*
 * Identifies a search by its file, seven flags read from an input source and a set of search
 * options, for use as a key in a map or set. Equality compares the canonical paths, every flag and
 * the option sets. The hash uses only the canonical path and the options, which stays consistent
 * with equality because equal keys share both.
 */
package unnamed;

import java.io.File;
import java.util.EnumSet;

class SearchKey {
	
	private final File file;
	private final boolean includeSubdirs;
	private final boolean includeHidden;
	private final boolean excludeBinary;
	private final boolean followSymlinks;
	private final boolean skipEmpty;
	private final boolean reverseOrder;
	private final boolean noCache;
	private final EnumSet<SearchOption> options;
	
	SearchKey(File file, InputSource2 source, EnumSet<SearchOption> options) {
		this.file = file;
		this.includeSubdirs = source.getFlag(55);
		this.includeHidden = source.getFlag(56);
		this.excludeBinary = source.getFlag(57);
		this.followSymlinks = source.getFlag(58);
		this.skipEmpty = source.getFlag(59);
		this.reverseOrder = source.getFlag(60);
		this.noCache = source.getFlag(61);
		// The options are cloned so that later changes to the caller's set cannot alter this key's
		// equality or hash.
		this.options = options.clone();
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SearchKey)) {
			return false;
		}
		SearchKey other = (SearchKey) o;
		
		// Comparing canonical paths lets two File objects that name the same file through
		// different paths count as equal.
		if (!FileUtils.toCanonicalPath(other.file).equals(FileUtils.toCanonicalPath(this.file))) {
			return false;
		}
		if (other.includeSubdirs != this.includeSubdirs) {
			return false;
		}
		if (other.includeHidden != this.includeHidden) {
			return false;
		}
		if (other.excludeBinary != this.excludeBinary) {
			return false;
		}
		if (other.followSymlinks != this.followSymlinks) {
			return false;
		}
		if (other.skipEmpty != this.skipEmpty) {
			return false;
		}
		if (other.reverseOrder != this.reverseOrder) {
			return false;
		}
		if (other.noCache != this.noCache) {
			return false;
		}
		if (!other.options.equals(this.options)) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		return FileUtils.toCanonicalPath(this.file).hashCode() + this.options.hashCode() * 783;
	}
}
