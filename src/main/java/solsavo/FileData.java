package solsavo;

import java.io.File;

/** A file a tool acts on, with the name of its source language. */
public class FileData {
	private final File file;
	private final String language;

	public FileData(File file, String language) {
		this.file = file;
		this.language = language;
	}

	public File getFile() {
		return file;
	}

	public boolean hasLanguage(String name) {
		return language != null && language.equalsIgnoreCase(name);
	}
}
