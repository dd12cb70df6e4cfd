package unnamed;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

/** What kind of place a file is, as the platform's file system view tells it. */
final class FileChecks {

	private FileChecks() {
	}

	private static FileSystemView view() {
		return FileSystemView.getFileSystemView();
	}

	static boolean isFloppy(File file) {
		return view().isFloppyDrive(file);
	}

	static boolean isComputer(File file) {
		return view().isComputerNode(file);
	}

	static boolean isDrive(File file) {
		return view().isDrive(file);
	}

	static File getParent(File file) {
		return view().getParentDirectory(file);
	}

	/** Roots of the file system, which can't be deleted or moved. */
	static boolean isProtected(File file) {
		return view().isFileSystemRoot(file) || view().isRoot(file);
	}
}
