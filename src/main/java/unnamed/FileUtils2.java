package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import solsavo.tool.ToolState;

/**
 * A project: a project file in the project's folder holding the project's folders (by the keys
 * 94-102 of {@link NewProjectDialog}), attributes, options and files; and the list of open projects.
 */
public class FileUtils2 {
	private static final String EXTENSION = ".prj";
	private static final List<FileUtils2> openProjects = new ArrayList<>();

	private File file;
	private final Map<Integer, String> dirs = new TreeMap<>();
	private final Map<String, String> attributes = new TreeMap<>();
	private final Map<String, String> options = new TreeMap<>();
	private final Set<File> files = new LinkedHashSet<>();
	private final Map<String, ToolState> toolStates = new HashMap<>();
	CompletionCallback processDisplay;

	private FileUtils2(File file) {
		this.file = file;
	}

	public static String getExtension() {
		return EXTENSION;
	}

	/** Whether a file is a project file. */
	public static boolean isProject(File file) {
		return file.isFile() && file.getName().endsWith(EXTENSION) && file.getName().length() > EXTENSION.length();
	}

	public static List<FileUtils2> listAll() {
		synchronized (openProjects) {
			return new ArrayList<>(openProjects);
		}
	}

	public static boolean isOpen(FileUtils2 project) {
		return listAll().contains(project);
	}

	/** The open project of a project file, or null. */
	public static FileUtils2 lookup(File projectFile) {
		for (FileUtils2 project : listAll())
			if (FileUtils.isSameCanonicalFile(project.file, projectFile))
				return project;
		return null;
	}

	/** The project of a project file: the open one, else read from the file; null if it is none. */
	public static FileUtils2 fromFile(File projectFile) {
		FileUtils2 project = lookup(projectFile);
		if (project != null || !isProject(projectFile))
			return project;
		project = new FileUtils2(projectFile);
		return project.load() ? project : null;
	}

	/** Reads a project file and adds the project to the open projects; null if it can't be read. */
	public static FileUtils2 open(File projectFile) {
		FileUtils2 project = fromFile(projectFile);
		if (project != null)
			synchronized (openProjects) {
				if (!openProjects.contains(project))
					openProjects.add(project);
			}
		return project;
	}

	/** The open project holding the source whose settings the context is, or null. */
	public static FileUtils2 forContext(RenderContext context) {
		File file = ComponentRegistry.fileOf(context);
		List<FileUtils2> projects = file == null ? List.of() : findAll(file);
		return projects.isEmpty() ? null : projects.get(0);
	}

	/** The open projects holding a file. */
	public static List<FileUtils2> findAll(File file) {
		List<FileUtils2> result = new ArrayList<>();
		for (FileUtils2 project : listAll())
			if (project.files.contains(file.getAbsoluteFile()))
				result.add(project);
		return result;
	}

	/** Whether a file is the project file of an open project. */
	public static boolean isMarked(File file) {
		return file != null && isProject(file) && lookup(file) != null;
	}

	/** Whether a file lies in the test folder (key 99) of a project. */
	public static boolean isTestFile(File file, FileUtils2 project) {
		File testDir = project == null ? null : project.getDir(99);
		return testDir != null && FileUtils.isWithinDirectory(testDir, file);
	}

	public static boolean hasArchiveExtension(String path) {
		return path.endsWith(EXTENSION);
	}

	/**
	 * Writes a new project file with the given folder entries. An existing file is only replaced
	 * when overwrite is set.
	 */
	public static boolean confirmCreate(File projectFile, Component parent, boolean overwrite, List<IndexedLabel> entries) {
		if (projectFile.exists() && !overwrite) {
			MessageDialog.showWarning(parent, "A file of that name exists: " + projectFile.getAbsolutePath());
			return false;
		}
		File dir = projectFile.getAbsoluteFile().getParentFile();
		dir.mkdirs();
		FileUtils2 project = new FileUtils2(projectFile.getAbsoluteFile());
		for (IndexedLabel entry : entries)
			project.dirs.put(entry.getIndex(), entry.getLabel());
		for (int key : project.dirs.keySet())
			project.getOrCreateDir(key);
		String error = project.save();
		if (error != null)
			MessageDialog.showWarning(parent, error);
		return error == null;
	}

	/**
	 * Adds the source files of a file or folder to a collection: the file itself, or the files of
	 * the folder that the source file filter takes (those of subfolders too when recursive).
	 */
	public static void collectFiles(File source, boolean recursive, boolean includeHidden, Collection<File> result,
			FileSelection selection, FileUtils2 project) {
		if (!source.isDirectory()) {
			if (source.isFile())
				result.add(source);
			return;
		}
		File[] children = source.listFiles();
		if (children == null)
			return;
		for (File child : children) {
			if (child.isHidden() && !includeHidden)
				continue;
			if (child.isDirectory()) {
				if (recursive)
					collectFiles(child, true, includeHidden, result, selection, project);
			}
			else if (FileTypeFilter.getFilter(FileTypeFilter.SOURCE_FILES).accept(child) && !isProject(child))
				result.add(child);
		}
	}

	/**
	 * Adds the class files of a source file (Name.class, with Name$*.class when includeInner is
	 * set) or of a folder (recursive if set) to a list, looking in the project's class folder
	 * (key 95) and beside the source.
	 */
	public static void collectClassFiles(File source, boolean includeInner, boolean recursive, Collection<File> result,
			FileSelection selection, FileUtils2 project) {
		if (source.isDirectory()) {
			File[] children = source.listFiles();
			if (children != null)
				for (File child : children)
					if (child.isDirectory() ? recursive : child.getName().endsWith(".class"))
						collectClassFiles(child, includeInner, recursive, result, selection, project);
			return;
		}
		String name = source.getName();
		if (name.endsWith(".class")) {
			result.add(source);
			return;
		}
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		List<File> dirs = new ArrayList<>();
		dirs.add(source.getAbsoluteFile().getParentFile());
		File classDir = project == null ? null : project.getDir(95);
		File srcDir = project == null ? null : project.getDir(94);
		if (classDir != null) {
			File parent = source.getAbsoluteFile().getParentFile();
			String rel = srcDir != null && FileUtils.isWithinDirectory(srcDir, parent)
				? new RelativePath(parent, srcDir).toRelativeString() : "";
			dirs.add(new File(classDir, rel));
		}
		for (File dir : dirs) {
			File[] children = dir.listFiles();
			if (children == null)
				continue;
			for (File child : children) {
				String childName = child.getName();
				if (childName.equals(base + ".class")
						|| includeInner && childName.startsWith(base + "$") && childName.endsWith(".class"))
					if (!result.contains(child))
						result.add(child);
			}
		}
	}

	public File getFile() {
		return file;
	}

	/** The project's name: its file name without the extension. */
	public String getName() {
		String name = file.getName();
		return name.endsWith(EXTENSION) ? name.substring(0, name.length() - EXTENSION.length()) : name;
	}

	/** The folder of the project file. */
	public File getRootDirectory() {
		return file.getAbsoluteFile().getParentFile();
	}

	/** The folder of an entry key, taken from the project folder where relative; null if not set. */
	public File getDir(int key) {
		String path = dirs.get(key);
		return path == null ? null : RelativePath.resolve(path, getRootDirectory());
	}

	/** The folder of an entry key, made where it does not exist yet; null if not set. */
	public File getOrCreateDir(int key) {
		File dir = getDir(key);
		if (dir != null && !dir.isDirectory() && !dir.mkdirs())
			return null;
		return dir;
	}

	/** All the project's files. */
	public List<File> getFiles() {
		return new ArrayList<>(files);
	}

	/** The project's files that are of a source kind. */
	public List<File> getFiles(int kind) {
		List<File> result = new ArrayList<>();
		for (File f : files)
			if (FileCache.lookup(f.getParent(), f.getName()).contains(kind))
				result.add(f);
		return result;
	}

	/** The folders holding the project's files of a source kind. */
	public Set<File> getSourceRoots(int kind) {
		Set<File> roots = new LinkedHashSet<>();
		for (File f : getFiles(kind))
			roots.add(f.getParentFile());
		return roots;
	}

	/** The class files of the project's class folder (key 95) and its JAR files. */
	public List<File> getClassAndJarFiles() {
		List<File> result = new ArrayList<>();
		File classDir = getDir(95);
		if (classDir != null)
			collectClassFiles(classDir, true, true, result, null, this);
		for (File f : files)
			if (f.getName().endsWith(".jar"))
				result.add(f);
		return result;
	}

	/** Whether a file lies in the project's folder. */
	public boolean isUnder(File f) {
		return f != null && FileUtils.isWithinDirectory(getRootDirectory(), f);
	}

	/** The attribute the JAR/ZIP packaging settings are kept under. */
	static final String PACKAGING = "packaging";
	private ArchiveConfig packaging;

	/** The JAR/ZIP packaging settings of the project, read from its attribute on first use. */
	ArchiveConfig getPackaging() {
		if (packaging == null) {
			packaging = new ArchiveConfig(new ArchiveContext(this, getRootDirectory()));
			String kept = getAttribute(PACKAGING);
			if (kept != null)
				packaging.parse(kept);
		}
		return packaging;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
		flush();
	}

	public FileUtils2 getSettings() {
		return this;
	}

	/** Sets an option of the given level. */
	public void setOption(int level, int key, String value) {
		options.put(level + "." + key, value);
		flush();
	}

	/** Writes the options to the project file. */
	public void applyOptions(boolean a, boolean b, boolean c, boolean d) {
		flush();
	}

	/** Makes this the current project of the main window. */
	public void bindContext(AppContext context) {
		context.setCurrentProject(this);
	}

	/**
	 * Adds a file (a folder: the files in it) to the project; with copy set it is first copied
	 * into the project's folder. With save set the project file is written.
	 */
	public void addFile(File f, boolean copy, boolean save) {
		if (copy && !isUnder(f)) {
			File target = new File(getRootDirectory(), f.getName());
			try {
				copyTree(f, target);
			}
			catch (IOException e) {
				ConsoleLog.errorLn(e.toString());
				return;
			}
			f = target;
		}
		List<String> added = new ArrayList<>();
		if (f.isDirectory()) {
			Set<File> tree = new LinkedHashSet<>();
			FileUtils.collectFileTree(f, tree);
			for (File child : tree)
				if (child.isFile() && files.add(child.getAbsoluteFile()))
					added.add(child.getAbsolutePath());
		}
		else if (files.add(f.getAbsoluteFile()))
			added.add(f.getAbsolutePath());
		if (!added.isEmpty())
			for (ProjectListener listener : new ArrayList<>(listeners))
				listener.onFilesAdded(new NamesEvent(this, added, isRecursive()));
		if (save)
			flush();
		else if (!added.isEmpty())
			edited();
	}

	public void removeFiles(List<? extends File> list) {
		List<String> removed = new ArrayList<>();
		for (File f : list)
			if (files.remove(f.getAbsoluteFile()))
				removed.add(f.getAbsolutePath());
		flush();
		fireRemoved(removed);
	}

	/** Drops files that no longer exist. */
	public void refresh() {
		List<String> removed = new ArrayList<>();
		files.removeIf(f -> !f.exists() && removed.add(f.getPath()));
		if (!removed.isEmpty())
			edited();
		fireRemoved(removed);
	}

	/** Writes the project file; an error is written to the console. */
	public void flush() {
		String error = save();
		if (error != null) {
			ConsoleLog.errorLn(error);
			return;
		}
		modified = false;
		for (ProjectListener listener : new ArrayList<>(listeners))
			listener.onChangeDone(new NamesEvent(this, List.of(), isRecursive()));
	}

	// ---- the project's listeners: the main window's project view hears of its changes ----

	private final List<ProjectListener> listeners = new ArrayList<>();
	/** Whether the project has changes its project file doesn't hold yet. */
	private boolean modified;

	public void addProjectListener(ProjectListener listener) {
		listeners.add(listener);
	}

	public void removeProjectListener(ProjectListener listener) {
		listeners.remove(listener);
	}

	public boolean isModified() {
		return modified;
	}

	/** Whether the project's files are shown in their folders (else as one list). */
	public boolean isRecursive() {
		return Boolean.parseBoolean(attributes.get("recursive"));
	}

	public void setRecursive(boolean recursive) {
		setAttribute("recursive", String.valueOf(recursive));
		for (ProjectListener listener : new ArrayList<>(listeners))
			listener.onFlagChanged(new NamesEvent(this, List.of(), recursive));
	}

	private void edited() {
		modified = true;
		for (ProjectListener listener : new ArrayList<>(listeners))
			listener.onEditing();
	}

	private void fireRemoved(List<String> removed) {
		if (!removed.isEmpty())
			for (ProjectListener listener : new ArrayList<>(listeners))
				listener.onFilesRemoved(new NamesEvent(this, removed, isRecursive()));
	}

	/** Removes the project from the open projects, writing it first if save is set. */
	public void close(boolean save, boolean b, boolean c, boolean d) {
		if (save)
			flush();
		synchronized (openProjects) {
			openProjects.remove(this);
		}
	}

	/** Writes the project to another file and takes that as its file; false with a message if not. */
	public boolean tryRename(File target, Component parent) {
		if (target.exists() && !FileUtils.isSameCanonicalFile(target, file)) {
			MessageDialog.showWarning(parent, "A file of that name exists: " + target.getAbsolutePath());
			return false;
		}
		File old = file;
		file = target;
		String error = save();
		if (error != null) {
			file = old;
			MessageDialog.showWarning(parent, error);
			return false;
		}
		return true;
	}

	public ToolState getToolState(String key, File f) {
		return toolStates.get(key + File.pathSeparator + f);
	}

	/** Keeps a tool's state with the project and writes the project file. */
	public void setToolState(String key, File f, ToolState state) {
		toolStates.put(key + File.pathSeparator + f, state);
		flush();
	}

	@Override
	public String toString() {
		return getName();
	}

	private boolean load() {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		catch (IOException | IllegalArgumentException e) {
			return false;
		}
		File root = getRootDirectory();
		for (String key : p.stringPropertyNames()) {
			String value = p.getProperty(key);
			int dot = key.indexOf('.');
			String kind = key.substring(0, dot + 1), name = key.substring(dot + 1);
			switch (kind) {
				case "dir." -> dirs.put(Integer.parseInt(name), value);
				case "attr." -> attributes.put(name, value);
				case "opt." -> options.put(name, value);
				case "file." -> files.add(RelativePath.resolve(value, root));
				case "tool." -> toolStates.put(name, new ToolState(value));
				default -> { }
			}
		}
		return true;
	}

	/** Writes the project file; returns the error message, or null. */
	private String save() {
		Properties p = new Properties();
		File root = getRootDirectory();
		dirs.forEach((k, v) -> p.setProperty("dir." + k, v));
		attributes.forEach((k, v) -> p.setProperty("attr." + k, v));
		options.forEach((k, v) -> p.setProperty("opt." + k, v));
		toolStates.forEach((k, v) -> p.setProperty("tool." + k, v.getData()));
		int i = 0;
		for (File f : files)
			p.setProperty("file." + i++, new RelativePath(f, root).toEncodedString());
		try (OutputStream out = new FileOutputStream(file)) {
			p.store(out, null);
			return null;
		}
		catch (IOException e) {
			return FileUtils.describeFileWriteError(e, file, "");
		}
	}

	private static void copyTree(File source, File target) throws IOException {
		if (source.isDirectory()) {
			target.mkdirs();
			File[] children = source.listFiles();
			if (children != null)
				for (File child : children)
					copyTree(child, new File(target, child.getName()));
		}
		else
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	// ---- run: the export command ----

	/**
	 * Runs an export command of the project in the console, in the folder given or the project's:
	 * its placeholders ${outputfile} and ${outputdir} name the target; with close set the project
	 * closes once the command has ended.
	 */
	public void export(File target, String command, Component parent, RunOptions options, boolean close, File dir) {
		ComponentRegistry.runCommand(command, this, target, options, dir, null, null, close ? new CloseAfterExecListener(null, this) : null);
	}
}
