package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JTabbedPane;

import solsavo.tool.DateTestType;
import solsavo.tool.ExecType;
import solsavo.tool.Highlightable;
import solsavo.tool.OutputListener;

/**
 * The output area of the main window: a tab for each output panel, the console of the programs
 * run first. (The message dialogs the code also reaches through this name are MessageDialog's.)
 * It runs the commands of plug-in tools in the console.
 */
class Dialogs extends JTabbedPane {
	private static Dialogs instance;

	static Dialogs getInstance() {
		if (instance == null)
			instance = new Dialogs();
		return instance;
	}

	/** What the program run is hosted in, and the panel shown for it last. */
	HostMode hostMode = HostMode.NONE;
	private ConsoleBase host;
	/** Whether the output's file links are marked (Run > File Links in Output). */
	boolean fileLinks = true;

	/** Makes the host ready for a new run: the program running in it is stopped. */
	void prepare() {
		ComponentRegistry.stop();
	}

	/** Whether a program still runs in the host. */
	boolean isBlocked() {
		return ComponentRegistry.isBusy();
	}

	/** The folder classes' sources are looked up in without a project: the working folder. */
	static File getDefaultConfig() {
		return new File(System.getProperties().getProperty("user.dir"));
	}

	/** Shows an output panel as the host of the program run. */
	void show(HostMode mode, ConsoleBase panel) {
		hostMode = mode;
		host = panel;
		setVisible(true);
		setSelectedComponent(panel);
	}

	/** Shows the output again with the panel shown last. */
	void reopen() {
		setVisible(true);
		if (host != null)
			setSelectedComponent(host);
	}

	/** Plays the lines of the text panel shown back to the running program as its input. */
	void start() {
		if (getSelectedComponent() instanceof TextEditorPanel panel) {
			OutputView text = panel.getView();
			for (int i = 0; i < text.getLineCount(); i++)
				ComponentRegistry.sendInput(text.getLine(i));
		}
	}

	boolean isFileLinksEnabled() {
		return fileLinks;
	}

	/** The text panels take part in a program run while it runs. */
	void setRunning(boolean running) {
		for (Component c : getComponents())
			if (running && c instanceof TextEditorPanel panel)
				panel.getTextArea().enableControls();
		for (Component c : getComponents())
			if (c instanceof MessagePanel panel)
				panel.setActive(running);
			else if (c instanceof StatusPanel panel)
				panel.setActive(running);
			else if (c instanceof PlaybackPanel panel)
				panel.setControlsEnabled(running);
	}

	// commands of plug-in tools (ActionContext.executeCommand, prepareExec)

	/**
	 * Makes way for a command of a plug-in tool: a compile or run under way is stopped, asking
	 * first, and before a compile the modified sources are saved; false where the user won't.
	 */
	static boolean prepareExec(ExecType type, String command) {
		if (!ComponentRegistry.tryRelease(true))
			return false;
		return type != ExecType.COMPILE || ComponentRegistry.saveAll();
	}

	/**
	 * Runs a command of a plug-in tool in the console, in the folder given, else the project's or the
	 * current file's; its placeholders are expanded for the current file. With a shell, the shell
	 * runs it with the shell's arguments. With a date test, the user is first asked, with the prompt,
	 * whether to go on where the targets are out of date with the constraints (relative ones taken
	 * from the base folder). The highlightable is highlighted while it runs; the output listener
	 * gets its output and the listener hears when it has ended.
	 */
	static void runCommand(String command, ExecType execType, String dir, String shellArgs, String prompt,
			String activeFilePath, String shell, Highlightable hl, RunOptions runOptions, FileUtils2 project,
			PostExecListener listener, OutputListener output, String dateTestBaseDir, DateTestType type,
			Collection<? extends File> constraints, Collection<? extends File> targets) {
		if (!prepareExec(execType, command))
			return;
		if (type != null && !ComponentRegistry.checkFileDates(null, prompt, false, resolve(dateTestBaseDir, targets),
				resolve(dateTestBaseDir, constraints), project, false, false, type == DateTestType.SOURCES,
				type == DateTestType.STRICT))
			return;
		File file = activeFilePath == null ? null : new File(activeFilePath);
		File folder = dir != null ? new File(dir) : project != null ? project.getRootDirectory()
			: file != null ? file.getAbsoluteFile().getParentFile() : new File("").getAbsoluteFile();
		String line = shell == null ? command : shell + (shellArgs == null ? "" : " " + shellArgs) + " \"" + command + "\"";
		if (hl != null)
			hl.setHighlighted(true);
		ComponentRegistry.runCommand(line, project, null, runOptions, folder, file, output, data -> {
			if (hl != null)
				hl.setHighlighted(false);
			if (listener != null)
				listener.onPostExec(data);
		});
	}

	private static List<File> resolve(String baseDir, Collection<? extends File> files) {
		List<File> result = new ArrayList<File>();
		for (File f : files)
			result.add(baseDir == null || f.isAbsolute() ? f : new File(baseDir, f.getPath()));
		return result;
	}
}
