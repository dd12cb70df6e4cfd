package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Copies a file; tells what went wrong instead of throwing. */
public final class FileCopier {
	private FileCopier() {
	}

	/** Makes the folder and the folders above it that are missing; true where it exists after. */
	public static boolean makeDirectories(File dir) {
		return dir.mkdirs() || dir.isDirectory();
	}

	/** Copies source to target, replacing it if asked; null when done, else a description of the failure. */
	static String copy(File source, File target, boolean replace) {
		try {
			if (replace)
				Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			else
				Files.copy(source.toPath(), target.toPath());
			return null;
		} catch (IOException e) {
			return FileUtils.describeFileWriteError(e, target, "");
		}
	}
}
