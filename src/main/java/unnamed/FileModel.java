package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * The file system as {@link FileBrowserPanel} shows it: the platform's file system view with its
 * roots, display names and special folders, and the file filters the browser offers.
 *
 * @param <T> the kind of item the browser is used for
 */
public class FileModel<T> {
	private final FileSystemView view = FileSystemView.getFileSystemView();
	private final FileDialogProvider dialogProvider = new FileDialogChooser();
	private List<File> roots;

	public File getParentFile(File file) {
		return view.getParentDirectory(file);
	}

	/** Forgets the roots so that they are read again. */
	public void reload() {
		roots = null;
	}

	public FileDialogProvider getDialogProvider() {
		return dialogProvider;
	}

	/** All files, the source files, then the files of each source kind. */
	public List<FileFilter> getFilters() {
		List<FileFilter> filters = new ArrayList<>();
		filters.add(FileTypeFilter.getFilter(FileTypeFilter.ALL_FILES));
		filters.add(FileTypeFilter.getFilter(FileTypeFilter.SOURCE_FILES));
		for (int kind = 0; kind < CharMapper.getKindCount(); kind++)
			filters.add(FileTypeFilter.getFilter(kind));
		return filters;
	}

	/** A path as the user reads it: the user's home folder as "~". */
	public String toDisplayPath(String path) {
		String home = System.getProperty("user.home");
		if (path.equals(home) || path.startsWith(home + File.separator))
			return "~" + path.substring(home.length());
		return path;
	}

	public List<File> getTopLevelFiles() {
		return Arrays.asList(view.getRoots());
	}

	public String getDisplayName(File file) {
		String name = view.getSystemDisplayName(file);
		return name == null || name.isEmpty() ? file.getPath() : name;
	}

	/** The roots of the file systems and the user's home and default folders. */
	public List<File> getRoots() {
		if (roots == null) {
			roots = new ArrayList<>();
			roots.add(new File(System.getProperty("user.home")));
			File defaultDir = view.getDefaultDirectory();
			if (!roots.contains(defaultDir))
				roots.add(defaultDir);
			for (File root : File.listRoots())
				if (!roots.contains(root))
					roots.add(root);
		}
		return roots;
	}

	/** Adds the files of a folder to a list; false if the folder can't be read. */
	public boolean listFiles(File directory, List<File> result) {
		File[] files = view.getFiles(directory, false);
		if (files.length == 0 && directory.list() == null)
			return false;
		result.addAll(Arrays.asList(files));
		return true;
	}

	/** A typed path as an absolute one, "~" standing for the user's home; null if empty. */
	public String resolvePath(String path) {
		path = path.trim();
		if (path.isEmpty())
			return null;
		if (path.equals("~") || path.startsWith("~" + File.separator))
			path = System.getProperty("user.home") + path.substring(1);
		return new File(path).getAbsolutePath();
	}

	public boolean isRoot(File file) {
		return view.isFileSystemRoot(file) || view.isRoot(file);
	}

	public boolean isVirtualDirectory(File file) {
		return view.isTraversable(file) && !view.isFileSystem(file);
	}

	public boolean isFileSystemFile(File file) {
		return view.isFileSystem(file);
	}

	public boolean isSpecialFolder(File file) {
		return file.equals(view.getHomeDirectory()) || file.equals(view.getDefaultDirectory())
			|| view.isComputerNode(file) || view.isDrive(file);
	}
}
