package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Writes entries of a ZIP archive into a folder, keeping their paths. */
final class ZipExtractor {

	private ZipExtractor() {
	}

	/** Extracts all entries; see {@link #extract(ZipFile, File, Collection, boolean, Component, boolean)}. */
	static String extract(ZipFile zipFile, File directory, boolean confirmOverwrite, Component parent, boolean quiet) {
		return extract(zipFile, directory, new ArrayList<ZipEntry>(Collections.list(zipFile.entries())), confirmOverwrite, parent, quiet);
	}

	/**
	 * Extracts entries below a folder. With confirmOverwrite set the user is asked before existing
	 * files are replaced. Returns a line telling what was done, or null when the user stopped or
	 * an entry could not be written (the error shown on parent, else written to the console,
	 * unless quiet).
	 */
	static String extract(ZipFile zipFile, File directory, Collection<ZipEntry> entries, boolean confirmOverwrite,
			Component parent, boolean quiet) {
		int count = 0;
		for (ZipEntry entry : entries) {
			File target = new File(directory, entry.getName());
			if (!isInside(directory, target))
				continue;
			if (entry.isDirectory()) {
				target.mkdirs();
				continue;
			}
			if (confirmOverwrite && target.exists() && !MessageDialog.confirmFileOverwrite(parent, target))
				return null;
			target.getParentFile().mkdirs();
			try (InputStream in = zipFile.getInputStream(entry)) {
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			catch (IOException e) {
				String message = FileUtils.describeFileWriteError(e, target, "");
				if (quiet)
					;
				else if (parent != null)
					MessageDialog.showWarning(parent, message);
				else
					ConsoleLog.errorLn(message);
				return null;
			}
			if (entry.getTime() != -1)
				target.setLastModified(entry.getTime());
			count++;
		}
		return count + " files extracted to " + directory.getAbsolutePath();
	}

	/** Tells whether target lies within directory once both paths are resolved. */
	private static boolean isInside(File directory, File target) {
		try {
			return target.getCanonicalFile().toPath().startsWith(directory.getCanonicalFile().toPath());
		}
		catch (IOException e) {
			return false;
		}
	}
}
