package unnamed;

import java.io.File;

/**
 * A class that a run command names: its package, simple name and the folder its class files
 * are under.
 */
final class ClassInfo {
	private final String packageName;
	private final String simpleName;
	private final File directory;

	/** @param className the qualified name, packages separated by dots
	 *  @param directory the folder holding the class's package folders */
	ClassInfo(String className, File directory) {
		int dot = className.lastIndexOf('.');
		this.packageName = dot < 0 ? "" : className.substring(0, dot);
		this.simpleName = className.substring(dot + 1);
		this.directory = directory;
	}

	String getSimpleName() {
		return simpleName;
	}

	/** The package, "" for the unnamed package. */
	String getPackageName() {
		return packageName;
	}

	/** The package as a path inside the class folder. */
	String getGroupName() {
		return packageName.replace('.', '/');
	}

	/** The field descriptor of the class, as the JVM writes it. */
	String getDescriptor() {
		return 'L' + (packageName.isEmpty() ? "" : getGroupName() + '/') + simpleName + ';';
	}

	/** The class file. */
	String getImplementationName() {
		File dir = packageName.isEmpty() ? directory : new File(directory, getGroupName());
		return new File(dir, simpleName + ".class").getAbsolutePath();
	}

	String getDirectory() {
		return directory.getAbsolutePath();
	}
}
