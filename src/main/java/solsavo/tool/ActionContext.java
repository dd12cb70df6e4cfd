package solsavo.tool;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;

import solsavo.FileData;

/** The file, project and services a tool action runs with; it is the project state a tool stores its data with (see {@link StateStorage}). */
public interface ActionContext extends ProjectState {

	/** Asks the user whether to go on when the project's class files are older than its sources; true to go on. */
	boolean checkDates(String message);

	/** Checks the dates of targets against their sources in the way <code>testType</code> names; true to go on. */
	boolean checkDates(DateTestType testType, String baseDir, Collection<? extends File> targets, Collection<? extends File> sources);

	/** Compiles the project, then runs <code>action</code>; false where it couldn't start. */
	boolean compileProject(PostExecAction action, String encoding);

	/** Warns of files dated in the future; true to go on. */
	boolean checkFutureDates(String tool, Collection<? extends File> files, String projectName);

	/** Returns the class files of the current file. */
	List<File> getActiveClassFiles();

	/** Returns the current file, or null. */
	FileData getActiveFile();

	Charset getCharset();

	Frame getDialogParent();

	List<FileData> getProjectFiles();

	List<FileData> getProjectTestFiles();

	/** Returns the class files and archives of the project. */
	List<File> getProjectClassAndJarFiles();

	/** Returns the project's folder of this kind (making it when asked to), or a folder near the current file. */
	File getProjectDir(DirType type, boolean attemptToCreateIfNeeded);

	int getTabSize();

	/** Returns a title naming the project or the current file. */
	String getTitle();

	/** Returns where classes of the project are looked for (see {@link solsavo.PluginUtil#openClass}). */
	LocData getLocationData();

	boolean isInProject();

	/**
	 * Runs a command in the console, in the folder given or the project's, its placeholders expanded
	 * for the current file; through the shell with its arguments where one is given. With a date
	 * test, the user is first asked, with the prompt, whether to go on where the targets are out of
	 * date with the constraints (relative ones taken from the base folder). The highlightable is
	 * highlighted while it runs, the output listener gets its output and the action runs after it.
	 */
	void executeCommand(String command, ExecType execType, String dir, String shell, String shellArgs, String prompt,
			Highlightable hl, PostExecAction action, OutputListener ol, String dateTestBaseDir, DateTestType type,
			Collection<? extends File> constraints, Collection<? extends File> targets);

	/** Makes way for a command of this kind: stops a compile or run under way, asking first; false where the user won't. */
	boolean prepareExec(ExecType type, String command);
}
