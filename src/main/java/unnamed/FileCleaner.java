package unnamed;

import java.io.File;

import javax.swing.SwingUtilities;

/** Tells the file browsers about files the program itself creates, changes or removes. */
final class FileCleaner {

	private FileCleaner() {
	}

	/** A file was created. */
	static void track(File file) {
		File dir = file.getAbsoluteFile().getParentFile();
		SwingUtilities.invokeLater(() -> {
			for (FileBrowserPanel<?> panel : ListFileHelper.panels()) {
				panel.fileChanged(dir);
				panel.fileCreated(dir, file);
			}
		});
	}

	/** A file or folder changed or was removed. */
	static void clean(File file) {
		SwingUtilities.invokeLater(() -> {
			for (FileBrowserPanel<?> panel : ListFileHelper.panels())
				if (!file.exists())
					panel.fileDeleted(file);
				else
					panel.fileChanged(file.isDirectory() ? file : file.getAbsoluteFile().getParentFile());
		});
	}
}
