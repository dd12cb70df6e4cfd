package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Scans plug-in class path entries for class files. Each entry names a folder or an archive
 * (first) and optionally the package to scan in it (second); each gets its own class loader.
 * Every class file whose name ends with the given ending is passed to the listener with its
 * path (relative to the package, when one is given), the package path, the entry and the loader.
 */
public class PluginLoader {

	public static void load(Iterable<? extends StringPair> sources, ClassLoaderListener listener, String ending) {
		for (StringPair source : sources) {
			File root = new File(source.first);
			String packagePath = source.second == null ? null : source.second.replace('.', '/');
			UrlClassLoader loader = new UrlClassLoader();
			try {
				loader.addUrl(root.toURI().toURL());
				if (root.isDirectory()) {
					File dir = packagePath == null ? root : new File(root, packagePath);
					scanFolder(dir, "", packagePath, source.first, ending, listener, loader);
				}
				else {
					try (JarFile jar = new JarFile(root)) {
						String start = packagePath == null ? "" : packagePath + "/";
						for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
							String name = entries.nextElement().getName();
							if (name.startsWith(start) && isClassFile(name, ending))
								listener.onClassLoaded(name.substring(start.length()), packagePath, source.first, loader);
						}
					}
				}
			}
			catch (IOException e) {
				listener.onNames(new String[] { source.first, e.toString() });
			}
		}
	}

	private static void scanFolder(File dir, String path, String packagePath, String source, String ending,
			ClassLoaderListener listener, ClassLoader loader) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				scanFolder(f, path + f.getName() + "/", packagePath, source, ending, listener, loader);
			else if (isClassFile(f.getName(), ending))
				listener.onClassLoaded(path + f.getName(), packagePath, source, loader);
		}
	}

	private static boolean isClassFile(String name, String ending) {
		return name.endsWith(".class") && name.endsWith(ending);
	}
}
