package unnamed;

import java.io.File;
import java.util.List;

/** What the window registry holds at one time: the files of the open sources (null for an untitled one). */
class Registry {
	private final List<File> files;

	Registry(List<File> files) {
		this.files = files;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder().append(files.size());
		for (File file : files)
			text.append('\n').append(file == null ? "-" : file.getPath());
		return text.toString();
	}
}
