// Stand-in for the native library locator of the Windows build: finds a native
// library by its plain name in java.library.path on this machine.
package nativ;

import java.io.File;

public final class NativeLibs {

	private NativeLibs() {
	}

	public static String getLibraryPath(String name) throws NativeError {
		String fileName = System.mapLibraryName(name);
		for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
			File file = new File(dir, fileName);
			if (!dir.isEmpty() && file.isFile())
				return file.getAbsolutePath();
		}
		throw new NativeError(fileName);
	}
}
