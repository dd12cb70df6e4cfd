package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The saved files shown in {@link SavedFileDialog}: named files kept in one folder, in the user's order. */
public class FileStore {
	final File directory;
	final List<FileEntry> entries = new ArrayList<>();
	final Map<String, FileEntry> byName = new HashMap<>();
	final FileSaver fileSaver;
	SavedFileDialog dialog;

	public FileStore(File directory, List<FileEntry> saved, FileSaver fileSaver) {
		this.directory = directory;
		this.fileSaver = fileSaver;
		for (FileEntry entry : saved) {
			entries.add(entry);
			byName.put(entry.getName(), entry);
		}
	}

	public List<FileEntry> getEntries() {
		return new ArrayList<>(entries);
	}
}
