package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.geom.Rectangle2D;
import java.awt.Rectangle;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.IntConsumer;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.text.Element;
import javax.swing.text.BadLocationException;
import javax.swing.event.DocumentListener;
import javax.swing.event.ChangeListener;
import javax.swing.event.CaretListener;
import javax.swing.SwingUtilities;
import javax.swing.JViewport;

import solsavo.FileData;
import solsavo.Tool;
import solsavo.tool.OutputListener;
import solsavo.tool.PostExecData;

/**
 * The launch manager and window registry: one per open source, with the static registry of
 * them all. Its members are filled by the areas that use them.
 */
public class ComponentRegistry {

	// editor side: the editor window of one source file

	private static final List<ComponentRegistry> sources = new ArrayList<>();
	Editor editor;
	JFrame activeWindow;
	File file;
	Charset charset;
	// the file starts with a byte order mark, written again on save
	boolean bom;

	private ComponentRegistry(int kind) {
		editor = new EditorPanel(new RenderContext(kind), new DialogHost(this), true, false, null);
		firstFocus = lastFocus = editor.area;
		// the program's settings reach the editor through its completion callback
		editor.context.setBackend(CharsetDefaults.getInstance());
		editor.context.setCompletionCallback(new CompletionListener(this));
		activeWindow = new JFrame();
		activeWindow.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		activeWindow.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		editor.area.addMouseListener(new CanvasMouseHandler(this));
		activeWindow.getContentPane().add(editor, BorderLayout.CENTER);
		activeWindow.setJMenuBar(createMenus());
		activeWindow.setSize(700, 600);
		activeWindow.setLocationByPlatform(true);
		synchronized (sources) {
			sources.add(this);
		}
	}

	/** The registry of the open source file, or null. */
	public static ComponentRegistry find(File file) {
		File canonical = canonical(file);
		synchronized (sources) {
			for (ComponentRegistry r : sources)
				if (r.file != null && r.file.equals(canonical))
					return r;
		}
		return null;
	}

	/** The file of the source whose editor shows the given settings, or null. */
	static File fileOf(RenderContext context) {
		for (ComponentRegistry r : openSources())
			if (r.editor.context == context)
				return r.file;
		return null;
	}

	/** The open sources, for reports. */
	static Registry getRegistry() {
		List<File> files = new ArrayList<>();
		for (ComponentRegistry r : openSources())
			files.add(r.file);
		return new Registry(files);
	}

	/** The name of the class the source file declares, packages separated by dots; else the file's name. */
	static String describe(File file, FileUtils2 project) {
		String name = FileText.readClassName(file, null, null, null, true);
		return name != null ? name.replace('/', '.') : file.getName();
	}

	/** The title of an editor window whose source has unsaved changes, or null. */
	static String findModified() {
		for (ComponentRegistry r : openSources())
			if (r.editor.modified)
				return r.activeWindow.getTitle();
		return null;
	}

	/** A new untitled source of the given kind in an editor window. */
	static ComponentRegistry openNew(int kind) {
		ComponentRegistry r = new ComponentRegistry(kind);
		r.charset = CharsetDefaults.getDefaultCharset();
		r.updateTitle();
		r.activeWindow.setVisible(true);
		return r;
	}

	/**
	 * Opens a source file in an editor window, or shows the window it is open in.
	 * kind: a source kind (Language), -1 for the kind of its suffix; line: from 1, -1 for none.
	 * Returns null where the file can't be read (the user is told why).
	 */
	static ComponentRegistry open(File file, int kind, Charset charset, int line, Component parent) {
		ComponentRegistry r = find(file);
		if (r == null) {
			DecodedDocument text = FileUtils.readText(file, charset);
			if (text.getError() != null) {
				MessageDialog.showWarning(parent, text.getError());
				return null;
			}
			r = new ComponentRegistry(kind >= 0 ? kind : CharMapper.findKind(file));
			r.file = canonical(file);
			r.charset = text.bomCharset != null ? text.bomCharset : charset;
			r.bom = text.bomFound;
			r.editor.transform(text.getChars(), new char[text.getLength()], text.getLength(), file.getName(), false, false);
			r.updateTitle();
		}
		r.setActive(true);
		if (line > 0)
			r.editor.showLine(line, -1);
		return r;
	}

	/** Reads the file again where its text isn't modified (a plug-in tool changed the file). */
	void refresh() {
		if (file == null || editor.modified)
			return;
		DecodedDocument text = FileUtils.readText(file, charset);
		if (text.getError() != null)
			MessageDialog.showWarning(activeWindow, text.getError());
		else
			editor.transform(text.getChars(), new char[text.getLength()], text.getLength(), file.getName(), false, false);
	}

	private static File canonical(File file) {
		try {
			return file.getCanonicalFile();
		}
		catch (IOException e) {
			return file.getAbsoluteFile();
		}
	}

	/** Shows the window in front; false closes it without asking (its file went to the trash). */
	void setActive(boolean active) {
		if (!active) {
			editor.modified = false;
			close();
			return;
		}
		activeWindow.setVisible(true);
		activeWindow.toFront();
	}

	private void updateTitle() {
		label = file != null ? file.getPath() : CharMapper.getKindName(editor.context.getMode());
		activeWindow.setTitle(label);
	}

	// the text's menu (CanvasMouseHandler): shown at the popup gesture, on the press where the platform makes it there

	/** Set once the popup gesture came with a press, so that the release shows no second menu. */
	boolean pressed;

	/** Shows the text's menu at the point of the text. */
	void handlePointer(int x, int y) {
		TextContextMenu.createPopupMenu(editor.area, editor.undo).show(editor.area, x, y);
	}

	// the editor's host (DialogHost): where the focus moves on from the text, the window's label

	Component firstFocus;
	Container lastFocus;
	String label;

	/** Shows the window anew after the program's settings have changed: its title and its text's look. */
	void refreshViews() {
		updateTitle();
		editor.redraw();
	}

	/** Colours the text anew after the source's own settings have changed. */
	void reset() {
		editor.refresh();
	}

	/** Writes the text to the file; asks for one where it has none. */
	boolean save() {
		if (file == null)
			return saveAs();
		char[] text = editor.getChars();
		String error = FileUtils.writeChars(file, charset, text, text.length,
				bom ? EnumSet.of(WriteOption.BOM, WriteOption.USER_SAVE) : EnumSet.of(WriteOption.USER_SAVE));
		if (error != null) {
			MessageDialog.showWarning(activeWindow, error);
			return false;
		}
		editor.modified = false;
		return true;
	}

	/** Writes the text to a file the user picks, which it is then the source of. */
	boolean saveAs() {
		CharsetFileChooser chooser = new CharsetFileChooser(ChooserMode.SAVE, activeWindow, null, null, null,
				EnumSet.of(ChooserOption.CHARSET_CHOICE), EnumSet.noneOf(ChooserFlag.class), file);
		chooser.setCharset(charset, bom);
		File chosen = choose(chooser);
		if (chosen == null)
			return false;
		Charset previous = charset;
		boolean previousBom = bom;
		charset = chooser.resolveCharset(charset);
		bom = chooser.isBomSelected();
		if (saveAs(chosen))
			return true;
		charset = previous;
		bom = previousBom;
		return false;
	}

	boolean saveAs(File target) {
		File chosen = canonical(target);
		ComponentRegistry other = find(chosen);
		if (other != null && other != this) {
			MessageDialog.showWarning(activeWindow, chosen.getPath());
			return false;
		}
		File previous = file;
		file = chosen;
		if (!save()) {
			file = previous;
			return false;
		}
		editor.name = file.getName();
		updateTitle();
		return true;
	}

	/** Closes the window, saving first if the user wants to; false where the user cancels. */
	boolean close() {
		if (editor.modified) {
			SaveChoice choice = MessageDialog.askSaveChanges(activeWindow, activeWindow.getTitle(), "Save|Discard|Cancel");
			if (choice == SaveChoice.CANCEL || choice == SaveChoice.SAVE && !save())
				return false;
		}
		synchronized (sources) {
			sources.remove(this);
		}
		editor.context.removeBackend(CharsetDefaults.getInstance());
		activeWindow.dispose();
		return true;
	}

	/** Saves every modified source; false where one couldn't be saved. */
	static boolean saveAll() {
		boolean saved = true;
		for (ComponentRegistry r : openSources())
			if (r.editor.modified)
				saved &= r.save();
		return saved;
	}

	/** Closes every editor window; false where the user cancels. */
	static boolean closeAll() {
		for (ComponentRegistry r : openSources())
			if (!r.close())
				return false;
		return true;
	}

	private static List<ComponentRegistry> openSources() {
		synchronized (sources) {
			return new ArrayList<>(sources);
		}
	}

	/** The File > Open of the main window and the editor windows. */
	static void showOpenDialog(Component parent) {
		CharsetFileChooser chooser = new CharsetFileChooser(ChooserMode.OPEN, parent, null, null, null,
				EnumSet.of(ChooserOption.CHARSET_CHOICE, ChooserOption.LANGUAGE_CHOICE), EnumSet.noneOf(ChooserFlag.class), null);
		File chosen = choose(chooser);
		if (chosen != null)
			open(chosen, chooser.getLanguageIndex(), chooser.resolveCharset(CharsetDefaults.getDefaultCharset()), -1, parent);
	}

	/** Shows the chooser as a modal dialog; the file approved, or null. */
	static File choose(CustomFileChooser chooser) {
		File[] chosen = new File[1];
		chooser.configure();
		chooser.addActionListener(e -> {
			if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
				chosen[0] = chooser.getSelectedFile();
				chooser.setDialogVisible(false);
			}
		});
		chooser.getDialog().setModal(true);
		chooser.setDialogVisible(true);
		return chosen[0];
	}

	/** The New submenu: one item per source kind. */
	static JMenu createNewMenu(String label) {
		JMenu menu = new JMenu(label);
		for (int kind = 0; kind < CharMapper.getKindCount(); kind++) {
			int k = kind;
			AppContext.item(menu, CharMapper.getKindName(kind), e -> openNew(k));
		}
		return menu;
	}

	/** Asks for a file and prints the text into it with the print settings (OpenFileListener). */
	private void printToFile(Callback how) {
		String title = activeWindow.getTitle();
		CustomFileChooser chooser = new CustomFileChooser(ChooserMode.SAVE, activeWindow, title, null);
		chooser.configure();
		chooser.addActionListener(new OpenFileListener(new LaunchRequest(editor, CharsetDefaults.getInstance(), title, how)));
		chooser.getDialog().setModal(true);
		chooser.setDialogVisible(true);
	}

	private JMenuBar createMenus() {
		JMenuBar bar = new JMenuBar();
		int menuKey = activeWindow.getToolkit().getMenuShortcutKeyMaskEx();
		JMenu fileMenu = new JMenu("File");
		fileMenu.add(createNewMenu("New"));
		AppContext.item(fileMenu, "Open...", e -> showOpenDialog(activeWindow))
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, menuKey));
		AppContext.item(fileMenu, "Save", e -> save())
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, menuKey));
		AppContext.item(fileMenu, "Save As...", e -> saveAs());
		AppContext.item(fileMenu, "Save All", e -> saveAll());
		fileMenu.addSeparator();
		AppContext.item(fileMenu, "Print Preview...", e -> TextPrinter.of(editor, activeWindow.getTitle()).showPreview(activeWindow));
		AppContext.item(fileMenu, "Print...", e -> TextPrinter.of(editor, activeWindow.getTitle()).print(activeWindow));
		AppContext.item(fileMenu, "Save as PostScript...", e -> printToFile(Callback.PRINT_PS_FILE));
		fileMenu.addSeparator();
		AppContext.item(fileMenu, "Close", e -> close());
		bar.add(fileMenu);
		JMenu editMenu = new JMenu("Edit");
		AppContext.item(editMenu, "Undo", new UndoAction(editor.area, editor.undo));
		AppContext.item(editMenu, "Redo", new RedoAction(editor.area, editor.undo));
		AppContext.item(editMenu, "Go to Line...", e -> editor.goToLine())
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, menuKey));
		editMenu.addSeparator();
		editMenu.add(new BraceEncloseAction(this, "Enclose in Braces", null, 0, 0, null, null));
		editMenu.add(new ParenEncloseAction(this, "Enclose in Parentheses", null, 0, 0, null, null));
		editMenu.add(new CommentEncloseAction(this, "Enclose in Comment", null, 0, 0, null, null));
		bar.add(editMenu);
		JMenu formatMenu = new JMenu("Format");
		formatMenu.add(new FormatAction(this, "Format", null, 0, 0, null, null));
		formatMenu.add(new ClearAction(this, "Clear", null, 0, 0, null, null));
		formatMenu.add(new JustifyAction(this, "Justify", null, 0, 0, null, null));
		formatMenu.add(new ToggleParagraphAction(this, "Toggle Paragraph Marks", null, 0, 0, null, null));
		bar.add(formatMenu);
		JMenu viewMenu = new JMenu("View");
		AppContext.item(viewMenu, "Larger Font", new ThrottledScrollUpAction(editor));
		AppContext.item(viewMenu, "Smaller Font", new ScrollDownAction(editor));
		AppContext.item(viewMenu, "Default Font Size", new ScrollZeroAction(editor));
		bar.add(viewMenu);
		JMenu toolsMenu = new JMenu("Tools");
		AppContext.item(toolsMenu, "Regex Tester", e -> new RegexTesterDialog(activeWindow).setVisible(true));
		bar.add(toolsMenu);
		for (Tool tool : AppContext.trustedTools) {
			try {
				bar.add(new ToolMenuController(tool, new ContextProvider(this)).getMenu());
			}
			catch (ToolException e) {
				// the main window told of it when the tool was loaded
			}
		}
		return bar;
	}

	//// run: compiles with the JDK's javac and runs with its java, in the main window's console ////

	/** A compile and run: what it runs, its process, the program's input, who waits for its end. */
	private static final class Run {
		final File file;
		final String className;
		/** The folder holding the package folders of the class, where its class files go. */
		final File root;
		Charset charset;
		final FileUtils2 project;
		final RunOptions runOptions;
		boolean projectMode;
		boolean compile = true;
		boolean launch = true;
		boolean recursive;
		String option;
		String debugAddress;
		/** The command of a run that runs a command rather than a class, and the file it makes. */
		String command;
		File target;
		/** Gets the output of a plug-in tool's command, or null. */
		OutputListener output;
		final ProcessHolder holder = new ProcessHolder();
		AsyncOutputBuffer input;
		boolean aborted;
		final List<PostExecListener> listeners = new ArrayList<PostExecListener>();

		Run(File file, String className, Charset charset, FileUtils2 project, RunOptions runOptions) {
			this.file = file;
			this.className = className;
			File dir = file.getAbsoluteFile().getParentFile();
			for (int i = className.indexOf('.'); i >= 0 && dir.getParentFile() != null; i = className.indexOf('.', i + 1))
				dir = dir.getParentFile();
			this.root = dir;
			this.charset = charset != null ? charset : getCharset(file);
			this.project = project;
			this.runOptions = runOptions;
		}

		/** A run of a command in a folder; the file, if any, is the current file its placeholders name. */
		Run(File dir, File file, FileUtils2 project, RunOptions runOptions) {
			this.file = file;
			this.className = null;
			this.root = dir;
			this.charset = Charset.defaultCharset();
			this.project = project;
			this.runOptions = runOptions;
			this.compile = false;
		}
	}

	private static OutputPane console;
	private static Run current;
	/** The source of the editor window last active. */
	private static ComponentRegistry activeSource;

	/** Keeps track of the editor window last active, whose source the Run menu runs. */
	static void trackActiveSource() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("activeWindow", e -> {
			for (ComponentRegistry r : openSources())
				if (r.activeWindow == e.getNewValue())
					activeSource = r;
		});
	}

	//// debugger: the caret a run to cursor goes to, each stop shown at its line ////

	/** The caret of the file's editor window, or null when the file is not open. */
	static CursorPosition findCursor(File file) {
		ComponentRegistry r = file == null ? null : find(file);
		if (r == null)
			return null;
		javax.swing.JTextPane area = r.editor.area;
		int line = area.getDocument().getDefaultRootElement().getElementIndex(area.getCaretPosition()) + 1;
		return new CursorPosition(r.file, line);
	}

	/** Shows each stop of the debugged program at its line in the source's editor window. */
	static void setSession(Browser session) {
		session.addStateListener(e -> {
			if (!e.getForced() || e.getCount() < 0)
				return;
			int line = ((StackFrameInfo2) e.getItems().get(e.getCount())).getLineNumber();
			File file = session.getCurrentDocument();
			if (file != null && line > 0)
				SwingUtilities.invokeLater(() -> open(file, -1, getCharset(file), line, AppContext.getFrame()));
		});
	}

	/** Opens a linked page in the browser. */
	static void openPage(String link, String title, Component parent) {
		UrlUtil.openUrl(link);
	}

	/** Whether the debug panel shows in a window of its own, not in the main window. */
	static boolean isSeparateWindow() {
		AppContext app = AppContext.getInstance();
		return app != null && SwingUtilities.getWindowAncestor(app.debugPanel) != app;
	}

	/** Notes the window focused, for restoreSnapshot. */
	static EditorSnapshot takeSnapshot() {
		return new EditorSnapshot(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow());
	}

	/** Brings the window noted back to the front; the parent's window instead when asked or none was noted. */
	static void restoreSnapshot(Component parent, EditorSnapshot snapshot, boolean toParent) {
		java.awt.Window window = toParent || snapshot.focused == null ? SwingUtilities.getWindowAncestor(parent) : snapshot.focused;
		if (window != null)
			window.toFront();
	}

	/** The source of the editor window last active, if it is still open; null if none. */
	static ComponentRegistry getActiveSource() {
		return openSources().contains(activeSource) ? activeSource : null;
	}

	/** The console output that programs write to; the text panels' texts are not it. */
	static void register(OutputPane output) {
		if (output.programOutput)
			console = output;
	}

	/** Whether a program runs. */
	static boolean isActive() {
		return current != null && current.holder.process != null && current.holder.process.isAlive();
	}

	/** Whether a compile or run is under way. */
	static boolean isBusy() {
		return current != null;
	}

	/** Whether a running program can be stopped to run again. */
	static boolean supportsRerun() {
		return !isActive() || current.holder.process.supportsNormalTermination();
	}

	static boolean confirmRerun(boolean ask) {
		return !ask || MessageDialog.confirmOkCancel(AppContext.getFrame(),
			"A program is running. Stop it and run again?");
	}

	/** Stops the compile or run under way, asking first if so told; false when it goes on. */
	static boolean tryRelease(boolean ask) {
		if (!isBusy())
			return true;
		if (ask && !MessageDialog.confirmOkCancel(AppContext.getFrame(), "Stop the running program?"))
			return false;
		stop();
		return true;
	}

	/**
	 * Makes way for a run. With nothing under way it goes ahead; else the running one is
	 * stopped and the listener, if any, is called once it has ended (to run again then).
	 */
	static boolean prepare(int kind, FileUtils2 project, ComponentRegistry registry, String what,
			Component window, PostExecListener listener) {
		if (!isBusy())
			return true;
		if (listener != null)
			current.listeners.add(listener);
		stop();
		return false;
	}

	/** Stops the compile or run under way. */
	static void stop() {
		if (current == null)
			return;
		current.aborted = true;
		Process p = current.holder.process;
		if (p != null) {
			p.descendants().forEach(ProcessHandle::destroy);
			p.destroy();
		}
	}

	/** Sends a line the user typed to the running program. */
	static void sendInput(String line) {
		if (!isActive() || current.input == null)
			return;
		console.owner.appendText(line + "\n", null, 0);
		char[] chars = (line + System.lineSeparator()).toCharArray();
		current.input.write(chars, chars.length);
	}

	/** The main class named by the manifest in a source root, or null. */
	static String getMainClassName(File dir) {
		File file = new File(dir, "META-INF/MANIFEST.MF");
		if (!file.isFile())
			return null;
		try (FileInputStream in = new FileInputStream(file)) {
			return new Manifest(in).getMainAttributes().getValue("Main-Class");
		} catch (IOException e) {
			return null;
		}
	}

	/** The charset a source file is read and compiled in: that of its editor, else the default. */
	public static Charset getCharset(File file) {
		ComponentRegistry r = find(file);
		return r != null ? r.charset : CharsetDefaults.getDefaultCharset();
	}

	/** Compiles the source and runs the class in the console. */
	static void start(String file, String className, int kind, int maxComps, Charset charset,
			FileUtils2 project, File srcDir, ComponentRegistry registry, String mainClass,
			Component window, RunOptions runOptions, EnumSet<CompileFlag> flags) {
		run(newRun(file, className, charset, project, srcDir, mainClass, runOptions, flags));
	}

	private static Run newRun(String file, String className, Charset charset, FileUtils2 project, File srcDir,
			String mainClass, RunOptions runOptions, EnumSet<CompileFlag> flags) {
		Run run = new Run(new File(file), mainClass != null ? mainClass : className, charset, project, runOptions);
		run.projectMode = project != null && srcDir == null;
		run.compile = flags.contains(CompileFlag.CHECKED);
		return run;
	}

	/**
	 * Compiles the source and runs the class in the console under the debug agent, at a free
	 * port that {@link #getDebugAddress} gives while it runs, for the debugger to attach to.
	 */
	static void startWithCanvas(String file, String className, int kind, int maxComps, Charset charset,
			FileUtils2 project, File srcDir, ComponentRegistry registry, String mainClass,
			Component window, RunOptions runOptions, EnumSet<CompileFlag> flags) {
		Run run = newRun(file, className, charset, project, srcDir, mainClass, runOptions, flags);
		try {
			run.debugAddress = HttpFetcher.findFreePort();
		} catch (IOException e) {
			MessageDialog.showWarning(window, ExceptionFormatter.format(e));
			return;
		}
		run(run);
	}

	/** The address the debug agent of the program running listens at; null if it runs without. */
	static String getDebugAddress() {
		return isActive() ? current.debugAddress : null;
	}

	/**
	 * Compiles a source file, or without one all Java sources of the project, in the console; the
	 * listener, if any, hears how it went. False when the file declares no class or a compile or
	 * run is under way.
	 */
	static boolean compile(int kind, FileUtils2 project, File file, String encoding, Component parent,
			PostExecListener listener) {
		if (isBusy() || file == null && project == null)
			return false;
		Run run;
		if (file == null)
			run = new Run(project.getRootDirectory(), null, project, null);
		else {
			String className = FileText.readClassName(file, null, null, null, false);
			if (className == null)
				return false;
			run = new Run(file, className.replace('/', '.'), getCharset(file), project, null);
		}
		if (encoding != null)
			run.charset = Charset.forName(encoding);
		run.compile = true;
		run.launch = false;
		if (listener != null)
			run.listeners.add(listener);
		run(run);
		return true;
	}

	/**
	 * Runs a command in the console, in the folder given or the project's, its placeholders
	 * expanded for the current file, if any; ${outputfile} and ${outputdir} name the target (an
	 * export). The output listener, if any, gets its output; the listener, if any, hears when it has ended.
	 */
	static void runCommand(String command, FileUtils2 project, File target, RunOptions runOptions, File dir,
			File file, OutputListener output, PostExecListener listener) {
		Run run = new Run(dir != null ? dir : project.getRootDirectory(), file, project, runOptions);
		run.command = command;
		run.output = output;
		run.target = target;
		if (listener != null)
			run.listeners.add(listener);
		run(run);
	}

	/** Runs a source file of a batch; the listener hears when it has ended. */
	static void launch(String file, String option, int kind, Component parent, PostExecListener listener,
			FileUtils2 project, RunOptions runOptions, String mainClass, boolean recursive) {
		File source = new File(file);
		String className = FileText.readClassName(source, null, null, null, true);
		if (className == null) {
			listener.onPostExec(new PostExecData(-1, false, true));
			return;
		}
		Run run = new Run(source, mainClass != null ? mainClass : className.replace('/', '.'), getCharset(source),
			project, runOptions != null ? runOptions : AppContext.getInstance().runOptions);
		run.option = option;
		run.recursive = recursive;
		run.listeners.add(listener);
		run(run);
	}

	/** Compiles the run's source with javac, class files beside the sources, then launches it. */
	private static void run(Run run) {
		current = run;
		EventQueue.invokeLater(() -> AppContext.getInstance().updateState(run.compile, !run.compile));
		if (!run.recursive)
			console.owner.clear();
		console.owner.setControlsEnabled(false);
		if (!run.compile) {
			launchClass(run);
			return;
		}
		String[] environment = run.file == null ? null : compilerEnvironments.get(canonical(run.file));
		List<String> javac = new ArrayList<String>(Arrays.asList(environment != null && environment[0] != null
			? environment[0] : RunOptions2.getValue(), "-d", run.root.getPath(),
			"-sourcepath", run.root.getPath(), "-encoding", run.charset.name()));
		if (run.debugAddress != null)
			javac.add("-g"); // the debugger shows the local variables too
		if (run.file != null)
			javac.add(run.file.getPath());
		else
			try (Stream<Path> files = Files.walk(run.root.toPath())) {
				files.filter(f -> f.toString().endsWith(".java")).forEach(f -> javac.add(f.toString()));
			} catch (IOException e) {
				MessageDialog.showWarning(AppContext.getFrame(), ExceptionFormatter.format(e));
				ended(run, -1, false, true);
				return;
			}
		startProcess(run, javac, run.root.getPath(), environment != null ? environment[1] : "", run.charset, 0, exit -> {
			if (exit != 0 || run.aborted || !run.launch)
				ended(run, exit, run.aborted, exit != 0);
			else
				launchClass(run);
		});
	}

	/** Expands the run command for the class, or the command of the run, and launches it. */
	private static void launchClass(Run run) {
		EventQueue.invokeLater(() -> AppContext.getInstance().updateState(false, true));
		RunOptions2 values = new RunOptions2();
		values.project = run.project;
		if (run.className != null)
			values.classInfo = new ClassInfo(run.className, run.root);
		if (run.recursive)
			values.recursiveClassInfo = values.classInfo;
		if (run.projectMode)
			values.modes.add(OutputMode.PROJECT_MODE);
		if (run.file != null)
			values.path = run.file.getAbsolutePath();
		values.value = run.option;
		values.settings = run.runOptions == null ? null : run.runOptions.vmOptions;
		values.outputDir = (run.target != null ? run.target.getAbsoluteFile().getParentFile() : run.root).getAbsolutePath();
		if (run.target != null)
			values.outputFile = run.target.getAbsolutePath();
		values.fallback = run.runOptions;
		RunState state = new RunState();
		String command = values.expand(run.command != null ? run.command : run.debugAddress != null ? RunOptions.DEBUG_COMMAND
				: run.runOptions == null ? RunOptions.DEFAULT_COMMAND : run.runOptions.command,
			state, run.recursive, false, run.debugAddress, null, run.file);
		if (command == null) {
			MessageDialog.showWarning(AppContext.getFrame(), state.getErrorMessage());
			ended(run, -1, false, true);
			return;
		}
		new ProcessLaunchTask(command, state.mask, 0, EnumSet.of(WindowOption.CREATE, WindowOption.POPUP_FRAME),
			run.root.getPath(), "", 0, 0, 0, 0, run.charset, true).run();
	}

	/**
	 * Launches the command line of the run under way in the console: its output shows there and
	 * the user's input goes to it. The capabilities are the launcher's; a timeout above 0 stops
	 * it after that many ms.
	 */
	static void launch(String command, int capabilities, EnumSet<WindowOption> options, Component parent,
			int kind, int unused1, int unused2, int unused3, String workingDir, String envSpec, int size,
			long timeout, int width, Charset charset, int height) {
		Run run = current;
		if (options.contains(WindowOption.POPUP_FRAME))
			console.owner.requestFocus();
		Charset cs = charset != null ? charset : run.charset;
		Process p = startProcess(run, split(command), workingDir, "", cs, capabilities,
			exit -> ended(run, exit, run.aborted, false));
		if (p == null)
			return;
		run.input = new AsyncOutputBuffer(p.getOutputStream(), cs);
		run.input.startWriting();
		console.owner.setControlsEnabled(true);
		Dialogs.getInstance().setRunning(true);
		console.focusEditor();
		if (timeout > 0)
			p.onExit().orTimeout(timeout, TimeUnit.MILLISECONDS).exceptionally(e -> {
				stop();
				return null;
			});
	}

	/**
	 * Starts a process whose output goes to the console, its environment changed as the spec says;
	 * the end handler gets its exit value.
	 */
	private static Process startProcess(Run run, List<String> command, String workingDir, String envSpec,
			Charset charset, int capabilities, IntConsumer end) {
		Process p;
		try {
			p = ProcessLauncher.startWithEnvironment(command, workingDir, envSpec, capabilities,
				AppContext.getFrame());
		} catch (IOException e) {
			MessageDialog.showWarning(AppContext.getFrame(), e.getMessage());
			ended(run, -1, false, true);
			return null;
		}
		run.holder.process = p;
		Thread reader = new Thread(() -> {
			char[] buf = new char[4096];
			try (Reader in = new InputStreamReader(p.getInputStream(), charset)) {
				for (int n; (n = in.read(buf)) > 0; ) {
					char[] chunk = Arrays.copyOf(buf, n);
					EventQueue.invokeLater(() -> {
						console.owner.appendChars(chunk, 0, chunk.length, charset, 0);
						if (run.output != null)
							run.output.output(new String(chunk));
					});
				}
			} catch (IOException e) {
				// the process went away
			}
			int exit;
			try {
				exit = p.waitFor();
			} catch (InterruptedException e) {
				exit = -1;
			}
			int value = exit;
			EventQueue.invokeLater(() -> end.accept(value));
		}, "Program output");
		reader.setDaemon(true);
		reader.start();
		return p;
	}

	/** Splits a command line at blanks; double quotes keep blanks in a part. */
	static List<String> split(String command) {
		List<String> parts = new ArrayList<String>();
		StringBuilder part = null;
		boolean quoted = false;
		for (char c : command.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				if (part == null)
					part = new StringBuilder();
			} else if (Character.isWhitespace(c) && !quoted) {
				if (part != null)
					parts.add(part.toString());
				part = null;
			} else {
				if (part == null)
					part = new StringBuilder();
				part.append(c);
			}
		}
		if (part != null)
			parts.add(part.toString());
		return parts;
	}

	private static void ended(Run run, int exit, boolean aborted, boolean errors) {
		if (run.input != null)
			run.input.close();
		console.owner.appendText("\n", null, 0x10);
		if (run.holder.process != null)
			console.owner.appendText("Exit value " + exit + "\n", null, 0);
		if (current == run) {
			current = null;
			console.owner.setControlsEnabled(false);
			Dialogs.getInstance().setRunning(false);
		}
		// the main window hears of the end: through the project's process display where it is a project's run
		CompletionCallback done = run.project != null ? new ProcessListener(run.project) : AppContext.getInstance().progress;
		EventQueue.invokeLater(done::onFinish);
		PostExecData data = new PostExecData(exit, aborted, errors);
		for (PostExecListener listener : run.listeners)
			listener.onPostExec(data);
	}

	//// value chart: the chart of the source's lines, linked to its text ////

	/** The chart of the source's lines, or null. */
	private ChartWindow chart;
	private DocumentListener chartData;
	private ChangeListener chartRows;
	private CaretListener chartSelection;

	/**
	 * Shows the chart of the source's lines (the characters of each, the depth of the brackets open
	 * at its start): it follows the rows the editor shows and the text selected, and a range chosen
	 * in it selects its text.
	 */
	void showChart() {
		if (chart == null) {
			String path = file == null ? null : file.getPath();
			chart = new ChartWindow(Dataset.ofLines(editor.area.getText()), false, activeWindow.getTitle(), path,
				List.of(new Series("Depth", 10), new Series("Characters", 1)), this, path, null);
			chartData = new EditorListener(() -> EventQueue.invokeLater(() -> {
				if (chart != null)
					chart.setData(Dataset.ofLines(editor.area.getText()), null);
			}));
			chartRows = e -> {
				if (chart != null)
					chart.updateIndexRange(getFirstVisibleRow(), getLastVisibleRow());
			};
			chartSelection = e -> {
				if (chart == null)
					return;
				int start = Math.min(e.getDot(), e.getMark());
				int end = Math.max(e.getDot(), e.getMark());
				chart.highlightRange(rowOf(start), columnOf(start), rowOf(end), columnOf(end));
			};
			editor.area.getDocument().addDocumentListener(chartData);
			viewport().addChangeListener(chartRows);
			editor.area.addCaretListener(chartSelection);
		}
		chart.showWindow();
		chart.updateIndexRange(getFirstVisibleRow(), getLastVisibleRow());
	}

	/** Lets go of the chart, which keeps its values but no longer follows the text. */
	void detachChart() {
		if (chart == null)
			return;
		ChartWindow detached = chart;
		chart = null;
		editor.area.getDocument().removeDocumentListener(chartData);
		viewport().removeChangeListener(chartRows);
		editor.area.removeCaretListener(chartSelection);
		detached.detachData();
	}

	private JViewport viewport() {
		return (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, editor.area);
	}

	/** The first row of the text the editor shows, from 0. */
	int getFirstVisibleRow() {
		Rectangle view = editor.area.getVisibleRect();
		return rowOf(editor.area.viewToModel2D(new Point(view.x, view.y)));
	}

	/** The last row of the text the editor shows, from 0. */
	int getLastVisibleRow() {
		Rectangle view = editor.area.getVisibleRect();
		return rowOf(editor.area.viewToModel2D(new Point(view.x, view.y + view.height - 1)));
	}

	/** Scrolls the editor so the row shows at its top; select: puts the caret there too. */
	void scrollToRow(int row, boolean select) {
		Element line = lineElement(row);
		try {
			Rectangle2D at = editor.area.modelToView2D(line.getStartOffset());
			if (at != null)
				editor.area.scrollRectToVisible(new Rectangle(0, (int) at.getY(), 1, editor.area.getVisibleRect().height));
		} catch (BadLocationException e) {
			return;
		}
		if (select)
			editor.area.setCaretPosition(line.getStartOffset());
	}

	/** Selects the text from the start to the end position (rows and columns from 0); scroll: shows it. */
	void selectRange(int startRow, int startColumn, int endRow, int endColumn, boolean scroll) {
		int start = Math.min(lineElement(startRow).getStartOffset() + startColumn, editor.area.getDocument().getLength());
		int end = Math.min(lineElement(endRow).getStartOffset() + endColumn, editor.area.getDocument().getLength());
		editor.area.select(start, end);
		if (scroll)
			scrollToRow(startRow, false);
	}

	private Element lineElement(int row) {
		Element root = editor.area.getDocument().getDefaultRootElement();
		return root.getElement(Math.max(0, Math.min(row, root.getElementCount() - 1)));
	}

	private int rowOf(int offset) {
		return editor.area.getDocument().getDefaultRootElement().getElementIndex(offset);
	}

	private int columnOf(int offset) {
		return offset - lineElement(rowOf(offset)).getStartOffset();
	}

	// plug-in tools: the context a tool action runs with, and the date checks of the tool API

	/** The context of a tool action on this source, in the current project. */
	ProjectActionContext buildActionContext() {
		return buildActionContext(this, AppContext.getInstance().currentProject, activeWindow);
	}

	/** The context of a tool action on a source (or null), in a project (or null). */
	static ProjectActionContext buildActionContext(ComponentRegistry source, FileUtils2 project, Frame parent) {
		List<FileData> files = new ArrayList<>(), tests = new ArrayList<>();
		if (project != null)
			for (int kind = 0; kind < CharMapper.getKindCount(); kind++)
				for (File f : project.getFiles(kind))
					(FileUtils2.isTestFile(f, project) ? tests : files).add(new FileData(f, CharMapper.getKindName(kind)));
		FileData active = source == null || source.file == null ? null
				: new FileData(source.file, CharMapper.getKindName(source.editor.context.getMode()));
		// 8: the tab size of Swing's text components
		return new ProjectActionContext(active, files, tests, project, parent, 8,
				source != null ? source.charset : CharsetDefaults.getDefaultCharset());
	}

	/**
	 * Checks the dates of targets against the newest of their sources: a target missing or older
	 * (strict: not newer) is out of date. Then the user is asked with the message whether to go on,
	 * unless quiet; true to go on.
	 */
	static boolean checkFileDates(Component parent, String message, boolean quiet, Collection<? extends File> targets,
			Collection<? extends File> sources, FileUtils2 project, boolean unused1, boolean unused2, boolean older,
			boolean strict) {
		long newest = 0;
		for (File f : sources)
			newest = Math.max(newest, f.lastModified());
		for (File f : targets) {
			long date = f.lastModified();
			if (date == 0 || (strict ? date <= newest : date < newest))
				return !quiet && MessageDialog.confirmOkCancel(parent != null ? parent : AppContext.getFrame(), message);
		}
		return true;
	}

	/** Asks the user with the message whether to go on where a Java source of the project has no class files or newer ones; true to go on. */
	static boolean checkProjectDates(String message, FileUtils2 project) {
		if (project == null)
			return true;
		for (File source : project.getFiles(1)) {
			List<File> classes = new ArrayList<File>();
			FileUtils2.collectClassFiles(source, false, false, classes, null, project);
			if (classes.isEmpty() || !checkFileDates(null, message, true, classes, List.of(source), project, false, false, true, false))
				return MessageDialog.confirmOkCancel(AppContext.getFrame(), message);
		}
		return true;
	}

	/** Warns where files are dated in the future, which misleads the date checks; true to go on. */
	static boolean checkFutureDates(Collection<? extends File> files, String projectName, Component parent) {
		long now = System.currentTimeMillis();
		StringBuilder names = new StringBuilder();
		for (File f : files)
			if (f.lastModified() > now)
				names.append('\n').append(f.getPath());
		return names.length() == 0 || MessageDialog.confirmOkCancel(parent != null ? parent : AppContext.getFrame(),
			"Files" + (projectName != null ? " of " + projectName : "") + " dated in the future:" + names + "\nGo on?");
	}

	// the tool API's side (solsavo.PluginUtil, solsavo.tool.ToolUtil)

	/** The compiler and environment spec plug-in tools set for the compiles of source files, by file. */
	private static final Map<File, String[]> compilerEnvironments = new HashMap<File, String[]>();

	/** The environment spec a source file is compiled in, as a tool set it; null where none was set. */
	public static String readCompilerEnvironment(File file) {
		String[] environment = compilerEnvironments.get(canonical(file));
		return environment == null ? null : environment[1];
	}

	/** Sets the compiler (null for the JDK's) and environment spec the source file is compiled with. */
	public static void writeCompilerEnvironment(File file, String compiler, String env) {
		compilerEnvironments.put(canonical(file), new String[] { compiler, env });
	}

	/** The registry of the open source declaring the class (in the folder, if given), or null. */
	public static ComponentRegistry find(String className, File dir) {
		for (ComponentRegistry r : openSources()) {
			String name = r.file == null || dir != null && !FileUtils.isWithinDirectory(dir, r.file) ? null
				: FileText.readClassName(r.file, null, null, r.charset, false);
			if (name != null && name.replace('/', '.').equals(className))
				return r;
		}
		return null;
	}

	/** The path of the source's file; null for an untitled one. */
	public String getResolvedPath() {
		return file == null ? null : file.getPath();
	}

	public boolean isModified() {
		return editor.modified;
	}

	// core side: the listeners told of a view's type and size changes (ForwardingListener)
	static final ListenerList<ViewListener2> viewListeners = new ListenerList<>();
}
