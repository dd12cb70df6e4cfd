package unnamed;

import java.io.File;

/**
 * A place for documents: a folder and the name the documents there are named after (the name,
 * a number, a known suffix); without a name, any document of the folder.
 */
public class FileEntry2 {
	final File directory;
	private final String baseName;

	public FileEntry2(File directory, String baseName) {
		this.directory = directory;
		this.baseName = baseName;
	}

	public File getDirectory() {
		return directory;
	}

	/** The name the place's documents are named after. */
	public String getBaseName() {
		return baseName != null ? baseName : FileSuffixes.getPrimaryName();
	}

	/** The first document of the place: its name and the suffix. */
	public File getOutputFile() {
		return new File(directory, getBaseName() + FileSuffixes.getSecondarySuffix());
	}

	public String getDisplayName() {
		return baseName == null ? directory.getPath() : new File(directory, baseName).getPath();
	}

	/** Whether the file is in the folder and named as the place's documents are. */
	public boolean accepts(File file) {
		return FileUtils.isSameCanonicalFile(file.getParentFile(), directory) && accepts(file.getName());
	}

	/** Whether a document of the place may have the name. */
	public boolean accepts(String name) {
		if (!FileSuffixes.isKnownSuffix(name))
			return false;
		if (baseName == null)
			return true;
		String stem = name.substring(0, name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.'));
		return stem.startsWith(baseName) && stem.substring(baseName.length()).chars().allMatch(Character::isDigit);
	}
}
