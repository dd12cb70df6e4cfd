package unnamed;

import java.io.File;
import java.io.IOException;

/** Canonical forms of file paths, the absolute form where the file system can't give one. */
final class FilePaths {

	private FilePaths() {
	}

	static File canonicalFile(File original) {
		try {
			return original.getCanonicalFile();
		}
		catch (IOException | SecurityException e) {
			return original.getAbsoluteFile();
		}
	}

	static String canonicalPath(File original) {
		return canonicalFile(original).getPath();
	}
}
