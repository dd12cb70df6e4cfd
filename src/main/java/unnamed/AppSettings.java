package unnamed;

import java.io.File;
import java.nio.file.InvalidPathException;

/** How the program keeps paths in its settings: relative to the program folder or absolute. */
public class AppSettings {
	private static final AppSettings instance = new AppSettings();

	public static AppSettings getInstance() {
		return instance;
	}

	/** The full path of a kept path; a relative path is taken from the program folder. Null if it names no path. */
	public String expandPath(String path) {
		try {
			File file = new File(path);
			if (!file.isAbsolute())
				file = new File(ProjectPaths.getProjectRoot(), path);
			return file.toPath().normalize().toString();
		} catch (InvalidPathException e) {
			return null;
		}
	}
}
