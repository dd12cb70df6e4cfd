package unnamed;

import java.io.File;
import java.nio.file.Path;

/**
 * A file path kept relative to a reference folder where it can be, so that it stays valid when
 * the folder moves with its files; the absolute form where no reference folder is given.
 */
public class RelativePath {
	private final File file;
	private final File base;

	public RelativePath(File file, File base) {
		this.base = base;
		this.file = resolve(file.getPath(), base);
	}

	public RelativePath(String storedName) {
		this(new File(storedName), null);
	}

	public RelativePath(RelativePath path, File base) {
		this(path.file, base);
	}

	/** Reads a path as written by {@link #toEncodedString()} or typed, relative to base. */
	public static RelativePath parse(String text, File base) {
		return new RelativePath(new File(text), base);
	}

	/** The file a path names, a relative one taken from base. */
	public static File resolve(String path, File base) {
		File file = new File(path.replace('/', File.separatorChar));
		if (file.isAbsolute() || base == null)
			return file;
		return base.toPath().resolve(file.toPath()).normalize().toFile();
	}

	public String getPath() {
		return file.getPath();
	}

	/** The path from the reference folder, or the absolute path where there is none. */
	public String toRelativeString() {
		if (base == null)
			return file.getPath();
		Path from = base.toPath().toAbsolutePath().normalize();
		Path to = file.toPath().toAbsolutePath().normalize();
		if (!from.getRoot().equals(to.getRoot()))
			return file.getPath();
		return from.relativize(to).toString();
	}

	/** The relative form with '/' separators, as stored in settings. */
	public String toEncodedString() {
		return toRelativeString().replace(File.separatorChar, '/');
	}

	@Override
	public boolean equals(Object o) {
		File other = o instanceof RelativePath ? ((RelativePath) o).file : o instanceof File ? (File) o : null;
		return other != null && file.getAbsoluteFile().toPath().normalize().equals(other.getAbsoluteFile().toPath().normalize());
	}

	@Override
	public int hashCode() {
		return file.getAbsoluteFile().toPath().normalize().hashCode();
	}

	@Override
	public String toString() {
		return toRelativeString();
	}
}
