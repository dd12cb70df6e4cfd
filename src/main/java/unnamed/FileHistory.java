package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * The files added to projects lately, newest first, listed in the main window's File menu. They
 * are kept in the user preferences while the user lets the program keep records of its use.
 */
class FileHistory {

	private final Preferences prefs = Preferences.userNodeForPackage(FileHistory.class);

	boolean isEnabled() {
		return Settings.isEnabled();
	}

	/** Puts a file first; the oldest files go where the list's text grows past maxLength characters. */
	void add(String file, int maxLength) {
		List<String> files = getFiles();
		files.remove(file);
		files.add(0, file);
		while (files.size() > 1 && String.join("\n", files).length() > maxLength)
			files.remove(files.size() - 1);
		prefs.put("fileHistory", String.join("\n", files));
	}

	List<String> getFiles() {
		String text = prefs.get("fileHistory", "");
		return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split("\n")));
	}
}
