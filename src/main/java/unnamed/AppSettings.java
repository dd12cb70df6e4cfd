package unnamed;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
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

	/** The kept form of a file name: relative to the program folder where it lies in it, else absolute. */
	public String encodeFilename(String name) {
		File file = new File(name).getAbsoluteFile();
		File root = ProjectPaths.getProjectRoot();
		return FileUtils.isWithinDirectory(root, file) ? new RelativePath(file, root).toEncodedString() : file.getPath();
	}

	public String decodeFilename(String name) {
		return expandPath(name);
	}

	/** The kept form of a URL: a file URL in the program folder relative to it, else the URL itself. */
	public String encodeUrl(String url) {
		try {
			return ProjectPaths.getProjectRootUri().relativize(new URI(url)).toString();
		} catch (URISyntaxException e) {
			return url;
		}
	}

	public String decodeUrl(String url) {
		try {
			return ProjectPaths.getProjectRootUri().resolve(new URI(url)).toString();
		} catch (URISyntaxException e) {
			return url;
		}
	}
}
