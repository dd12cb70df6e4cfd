// Stand-in for the native methods of the Windows helper DLL. Each method does the
// same work in plain Java on this machine: user home, file-name compare, delete to
// a trash folder, OEM code page, system icon sizes.
package nativ;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

final class W32NativeDeclarations {

	private W32NativeDeclarations() {
	}

	static void setupX() {
	}

	/** Windows compares file names without regard to case. */
	static int compareFilenamesX(String first, String second) {
		return first.compareToIgnoreCase(second);
	}

	/**
	 * Moves the files of a list (paths ended by '\0', as the shell API takes them) to the
	 * user's trash folder (the freedesktop.org one on this machine).
	 */
	static void deleteFilesX(String paths, Window owner) {
		File trash = new File(getUserHomeX(), ".local/share/Trash/files");
		trash.mkdirs();
		for (String path : paths.split("\0")) {
			if (path.isEmpty())
				continue;
			File file = new File(path);
			File target = new File(trash, file.getName());
			for (int i = 1; target.exists(); i++)
				target = new File(trash, file.getName() + "." + i);
			try {
				Files.move(file.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
			} catch (IOException | RuntimeException e) {
				// the caller reports files that are still there
			}
		}
	}

	static String getOEMEncodingX() {
		return System.getProperty("native.encoding", Charset.defaultCharset().name());
	}

	static String getUserHomeX() {
		return System.getProperty("user.home");
	}

	// standard icon metrics (large 32x32, small 16x16)
	static int getSysIconHX() {
		return 32;
	}

	static int getSysIconWX() {
		return 32;
	}

	static int getSysSmIconHX() {
		return 16;
	}

	static int getSysSmIconWX() {
		return 16;
	}
}
