package unnamed;

import java.io.File;

/**
 * A runnable class found by {@link ProjectRunner}: its source file, its qualified name and the
 * source root it is under.
 */
final class SourceEntry {
	final File file;
	final String className;
	final File root;

	SourceEntry(File file, String className, File root) {
		this.file = file;
		this.className = className;
		this.root = root;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SourceEntry e && e.file.equals(file) && e.className.equals(className);
	}

	@Override
	public int hashCode() {
		return file.hashCode() * 31 + className.hashCode();
	}

	/** Shown in the chooser's list. */
	@Override
	public String toString() {
		return className;
	}
}
