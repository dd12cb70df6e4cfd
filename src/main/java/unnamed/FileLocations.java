package unnamed;

import java.io.File;

/** The standard locations a {@link FileListPanel} offers: the roots of the file systems. */
final class FileLocations {

	private FileLocations() {
	}

	static File[] getRoots() {
		return File.listRoots();
	}
}
