package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URI;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.StandardOpenOption;
import java.awt.print.PrinterException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.LookAndFeel;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.JTree;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.sun.jdi.request.StepRequest;

import solsavo.Tool;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.presentation.GenericLinkedView;
import solsavo.tool.SolsaVoFrame;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;

/**
 * The application and its main window, one per program: the menu bar from which each job is
 * reached and the panels the window holds.
 */
public class AppContext extends AppFrame {

	private static volatile AppContext instance;

	/** What the program keeps of its state while it runs. */
	static final AppState appState = new AppState();

	static final class AppState {
		boolean dirty;
		/** The files added to projects lately (File > Recent Files). */
		final FileHistory fileHistory = new FileHistory();
	}

	/** The main window's content: each area places its panel here. */
	final Panel content = new Panel();

	AppContext() {
		super(ArgParser.getTitle());
		instance = this;
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		JMenuBar bar = new JMenuBar();
		bar.add(fileMenu());
		bar.add(projectMenu());
		bar.add(runMenu());
		bar.add(debugMenu());
		bar.add(viewMenu());
		bar.add(toolsMenu());
		bar.add(helpMenu());
		setJMenuBar(bar);
		setContentPane(content);
		setSize(900, 650);
		if (ArgParser.getBounds() != null)
			setBounds(ArgParser.getBounds());
		else
			setLocationRelativeTo(null);
		initFileBrowser();
		SwingUtilities.invokeLater(this::loadTools);
	}

	static AppContext getInstance() {
		return instance;
	}

	static AppContext current() {
		return instance;
	}

	static AppContext getFrame() {
		return instance;
	}

	public static AppContext getMainFrame() {
		return instance;
	}

	static void bringToFront() {
		bringToFront(instance);
	}

	static void bringToFront(AppContext app) {
		if ((app.getExtendedState() & ICONIFIED) != 0)
			app.setExtendedState(NORMAL);
		app.setVisible(true);
		app.toFront();
	}

	/** Opens a source file in an editor window, on the event thread; page: the line to show, from 1, or -1. */
	void openFile(String file, int page, char mode) {
		SwingUtilities.invokeLater(new FileOpenTask(this, new File(file), page, null, null, -1, mode, -1));
	}

	/** Ends the program once its editor windows have closed. */
	void exit() {
		if (ComponentRegistry.closeAll() && closeDocuments())
			dispose();
	}

	/** A menu item with a plain label of the main window. */
	static JMenuItem item(JMenu menu, String label, ActionListener action) {
		JMenuItem item = new JMenuItem(label);
		item.addActionListener(action);
		menu.add(item);
		return item;
	}

	private JMenu fileMenu() {
		JMenu menu = new JMenu("File");
		menu.add(ComponentRegistry.createNewMenu("New"));
		item(menu, "Open...", e -> ComponentRegistry.showOpenDialog(this));
		item(menu, "Save All", e -> {
			ComponentRegistry.saveAll();
			Ids.canCloseAll(true, this);
		});
		item(menu, "New Viewer Document", e -> new DocumentWindow(getDocumentSession(), null, null, null, null, null, null,
			null, null).setMarkerVisible(true));
		item(menu, "Open Viewer Document...", e -> openDocument());
		menu.add(createRecentMenu());
		menu.addSeparator();
		item(menu, "Open ZIP Archive...", e -> showZipArchive());
		item(menu, "Find in Files...", e -> showFindInFiles());
		item(menu, "Saved Files...", e -> showSavedFiles());
		menu.addSeparator();
		item(menu, "Print Settings...", e -> showPrintSettings());
		menu.addSeparator();
		item(menu, "Exit", e -> exit());
		return menu;
	}

	private JMenu projectMenu() {
		JMenu menu = new JMenu("Project");
		item(menu, "New Project...", e -> showNewProject());
		item(menu, "Open Project...", e -> showOpenProject());
		item(menu, "Add Files...", e -> showAddFiles());
		item(menu, "Rename Project...", e -> {
			if (currentProject != null)
				RenameFileDialog.show(this, currentProject);
		});
		item(menu, "Close Project", e -> {
			if (currentProject != null)
				closeProject(currentProject, true, false);
		});
		item(menu, "Open File in Project...", e -> showOpenInProject());
		item(menu, "Packaging...", e -> editPackaging());
		item(menu, "Go to File...", e -> showProjectFile());
		menu.addSeparator();
		foldersItem = new JCheckBoxMenuItem("Show Files in Folders");
		foldersItem.setEnabled(false);
		foldersItem.addActionListener(e -> {
			if (currentProject != null)
				currentProject.setRecursive(foldersItem.isSelected());
		});
		menu.add(foldersItem);
		return menu;
	}

	private JMenu runMenu() {
		JMenu menu = new JMenu("Run");
		item(menu, "Compile", e -> runSource(false, EnumSet.noneOf(RunFlag.class)));
		item(menu, "Run", e -> runSource(true, EnumSet.noneOf(RunFlag.class)))
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		item(menu, "Stop", e -> ComponentRegistry.stop());
		item(menu, "Run Options...", e -> editRunOptions());
		item(menu, "Batch Run...", e -> new RecursiveFileChooser(this).setDialogVisible(true));
		item(menu, "Export Command...", e -> exportCommand());
		menu.addSeparator();
		item(menu, "Clear Console", e -> console.clear());
		item(menu, "Save Console Log...", e -> saveConsoleLog());
		JCheckBoxMenuItem links = new JCheckBoxMenuItem("File Links in Output", Dialogs.getInstance().fileLinks);
		links.addActionListener(e -> Dialogs.getInstance().fileLinks = links.isSelected());
		menu.add(links);
		return menu;
	}

	private JMenu debugMenu() {
		JMenu menu = new JMenu("Debug");
		item(menu, "Debug", e -> debugSource())
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
		item(menu, "Attach...", e -> attachDebugger());
		menu.addSeparator();
		item(menu, "Step Over", e -> step(StepRequest.STEP_OVER))
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
		item(menu, "Step Into", e -> step(StepRequest.STEP_INTO))
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
		item(menu, "Step Out", e -> step(StepRequest.STEP_OUT))
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, KeyEvent.SHIFT_DOWN_MASK));
		item(menu, "Run to Cursor", e -> runToCursor())
				.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0));
		item(menu, "Resume", e -> {
			if (debugPanel.getSession() != null)
				debugPanel.continueSession(this);
		}).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
		item(menu, "Suspend", e -> {
			if (debugPanel.getSession() != null)
				debugPanel.getSession().suspend();
		});
		item(menu, "Stop", e -> {
			if (debugPanel.getSession() != null)
				debugPanel.getSession().end();
		});
		item(menu, "Debug Settings...", e -> debugPanel.showDialog());
		menu.addSeparator();
		item(menu, "Evaluate...", e -> EvaluatePrompt.open(this, getSession()));
		item(menu, "Watch Expression...", e -> new ExpressionDialog(getViewers(), null).show(this));
		item(menu, "Disassemble Class File...", e -> ClassDisassembly.open(this));
		menu.addSeparator();
		menu.add(variableMenu());
		return menu;
	}

	// ---- the variable rows: the right-click menu's own items (VariableMenus) are blank text,
	// and each of them runs its first branch; these items do what it offers on the selected row

	private interface RowAction {
		void run(Browser session, TreeViewer tree, TreePath path, Describable row);
	}

	private JMenu variableMenu() {
		JMenu menu = new JMenu("Variable");
		Map<JMenuItem, CreateCategory> needs = new HashMap<>();
		JCheckBoxMenuItem changes = rowItem(menu, needs, new JCheckBoxMenuItem("Stop When Field Changes"),
				CreateCategory.WATCH_ALL_MODIFICATION,
				(s, t, p, r) -> s.setWatch(r, !r.getFlags().contains(ValueFlag.MODIFICATION_WATCHED_ALL), false, true));
		JCheckBoxMenuItem reads = rowItem(menu, needs, new JCheckBoxMenuItem("Stop When Field Is Read"),
				CreateCategory.WATCH_ALL_ACCESS,
				(s, t, p, r) -> s.setWatch(r, !r.getFlags().contains(ValueFlag.ACCESS_WATCHED_ALL), true, true));
		rowItem(menu, needs, new JMenuItem("Change Value..."), CreateCategory.CHANGE_VALUE,
				(s, t, p, r) -> s.editValue(p, r, t));
		rowItem(menu, needs, new JMenuItem("Invoke Method..."), CreateCategory.INVOKE,
				(s, t, p, r) -> s.showInvokeDialog(t, r, TreeViewer.getPathText(p)));
		rowItem(menu, needs, new JMenuItem("Create Object..."), CreateCategory.CREATE,
				(s, t, p, r) -> s.showCreateDialog(t, r, TreeViewer.getPathText(p)));
		rowItem(menu, needs, new JMenuItem("Create Array..."), CreateCategory.CREATE_ARRAY,
				(s, t, p, r) -> s.showArrayDialog(t, r, TreeViewer.getPathText(p)));
		rowItem(menu, needs, new JMenuItem("Show Elements From..."), CreateCategory.SCROLL_ARRAY,
				(s, t, p, r) -> VariableMenus.selectNextRow(new VariableMenuContext(s, t, p, r, null, t)));
		rowItem(menu, needs, new JMenuItem("Copy Name"), CreateCategory.NAMED,
				(s, t, p, r) -> copy(TreeViewer.getPathText(p), t));
		rowItem(menu, needs, new JMenuItem("Copy Value"), CreateCategory.VALUE_STRING,
				(s, t, p, r) -> copy(r.getValueText(), t));
		rowItem(menu, needs, new JMenuItem("View"), CreateCategory.VALUE_VIEW,
				(s, t, p, r) -> openView(s, TreeViewer.getPathText(p), null));
		menu.addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e) {
				TreePath path = debugPanel.getVariableTree().getSelectionPath();
				Describable row = debugPanel.getSession() == null || path == null ? null
						: (Describable) path.getLastPathComponent();
				needs.forEach((item, need) -> item.setEnabled(row != null && row.getCategories().contains(need)));
				changes.setSelected(row != null && row.getFlags().contains(ValueFlag.MODIFICATION_WATCHED_ALL));
				reads.setSelected(row != null && row.getFlags().contains(ValueFlag.ACCESS_WATCHED_ALL));
			}

			@Override
			public void menuDeselected(MenuEvent e) {
			}

			@Override
			public void menuCanceled(MenuEvent e) {
			}
		});
		return menu;
	}

	private <T extends JMenuItem> T rowItem(JMenu menu, Map<JMenuItem, CreateCategory> needs, T item,
			CreateCategory need, RowAction action) {
		needs.put(item, need);
		item.addActionListener(e -> {
			TreeViewer tree = debugPanel.getVariableTree();
			TreePath path = tree.getSelectionPath();
			if (debugPanel.getSession() != null && path != null)
				action.run(debugPanel.getSession(), tree, path, (Describable) path.getLastPathComponent());
		});
		menu.add(item);
		return item;
	}

	private static void copy(String text, Component parent) {
		if (text != null) {
			StringSelection selection = new StringSelection(text);
			ClipboardUtil.setContents(parent.getToolkit().getSystemClipboard(), selection, selection, true, parent);
		}
	}

	private JMenu viewMenu() {
		JMenu menu = new JMenu("View");
		item(menu, "Graph Canvas", e -> new GraphWindow().setVisible(true));
		item(menu, "Open GML Graph...", e -> {
			GraphWindow window = new GraphWindow();
			window.setVisible(true);
			window.open();
		});
		menu.addSeparator();
		item(menu, "Data Viewers", e -> showViewers());
		item(menu, "New Viewer...", e -> {
			String expression = JOptionPane.showInputDialog(this, "Expression:", "New Viewer", JOptionPane.PLAIN_MESSAGE);
			if (expression != null && !expression.isBlank())
				openView(getDocumentSession(), expression.trim(), null);
		});
		item(menu, "Load Structure Definitions...", e -> new ProjectFileOpener(this).showDialog());
		item(menu, "Value Chart", e -> {
			ComponentRegistry source = ComponentRegistry.getActiveSource();
			if (source == null)
				JOptionPane.showMessageDialog(this, "Open a source file in an editor window first.", "Value Chart",
					JOptionPane.INFORMATION_MESSAGE);
			else
				source.showChart();
		});
		menu.addSeparator();
		item(menu, "Larger Font", new ContextUpAction(content));
		item(menu, "Smaller Font", new ContextDownAction(content));
		item(menu, "Default Font Size", new ContextZeroAction(content));
		menu.addSeparator();
		menu.add(createWindowMenu());
		JCheckBoxMenuItem bar = new JCheckBoxMenuItem("Window Bar", true);
		bar.addActionListener(e -> windowBar.setShown(bar.isSelected()));
		menu.add(bar);
		return menu;
	}

	private JMenu toolsMenu() {
		JMenu menu = new JMenu("Tools");
		item(menu, "Print Files...", e -> showPrintFiles());
		item(menu, "Find Classes by Key...", e -> findClasses());
		item(menu, "Icon Size...", e -> new IconDialog().showDialog(""));
		item(menu, "Export Icons...", e -> IconExporter.showChooser());
		JCheckBoxMenuItem inspector = new JCheckBoxMenuItem("Component Inspector");
		inspector.addActionListener(e -> componentInspector.setActive(inspector.isSelected()));
		menu.add(inspector);
		toolsMenu = menu;
		return menu;
	}

	private JMenu helpMenu() {
		JMenu menu = new JMenu("Help");
		item(menu, "Welcome...", e -> Settings.setEnabled(WelcomeWizard.showWizard(this,
			EnumSet.allOf(WizardPage.class), getTitle()).isStatsEnabled()));
		item(menu, "System Information...", e -> ErrorReports.show(systemReport(), null));
		item(menu, "Help Pages...", e -> getMenuRegistry().editEntries(this));
		item(menu, "Java Properties...", e -> showJavaProperties());
		optionCheckBox = new JCheckBoxMenuItem("Usage Statistics", optionSetting.isEnabled());
		optionCheckBox.addActionListener(e -> optionSetting.setEnabled(optionCheckBox.isSelected()));
		optionSetting.addListener(new CheckBoxSync(this));
		menu.add(optionCheckBox);
		menu.addSeparator();
		item(menu, "Check for Updates...", e -> checkForUpdates());
		item(menu, "Download Update...", e -> downloadUpdate());
		return menu;
	}

	// plug-in tools: loaded at start from the class path entries that the system property
	// tools.path names (separated as in a class path); each tool the user trusts gets its menu in the
	// Tools menu and its buttons on the tool bar

	private JMenu toolsMenu;
	final JToolBar toolBar = new JToolBar();
	/** The tools the user trusted; editor windows give them menus too. */
	static final List<Tool> trustedTools = new ArrayList<>();

	/** The entries of tools.path, or null where it is not set. */
	private static List<StringPair> toolSources() {
		String path = System.getProperty("tools.path");
		if (path == null)
			return null;
		List<StringPair> sources = new ArrayList<>();
		for (String entry : path.split(File.pathSeparator))
			if (!entry.isEmpty())
				sources.add(new StringPair(entry));
		return sources;
	}

	/** Finds the classes of the tools path filed under a key the user names (key_suffix) and lists them. */
	private void findClasses() {
		String key = JOptionPane.showInputDialog(this, "Class key (package.Name):", "Find Classes by Key",
			JOptionPane.PLAIN_MESSAGE);
		if (key == null || key.isBlank())
			return;
		if (classLookup == null) {
			List<StringPair> sources = toolSources();
			classLookup = new ClassLookup(lines -> ConsoleLog.errorLn(String.join(" ", lines)),
				sources == null ? List.of() : sources);
		}
		StringBuilder found = new StringBuilder();
		for (Class<?> c : classLookup.findClasses(List.of(key.trim())))
			found.append(c.getName()).append('\n');
		MessageDialog.showInfo(this, found.toString());
	}

	/** The classes of the tools path by key; made on first use. */
	private ClassLookup classLookup;

	/** Loads the plug-in tools, asks once whether to trust each and shows the menus and buttons of those trusted. */
	void loadTools() {
		List<StringPair> sources = toolSources();
		if (sources == null)
			return;
		ToolLoader loader = new ToolLoader(lines -> ConsoleLog.errorLn(String.join("", lines)), sources);
		for (Tool tool : loader.getTools()) {
			if (!ToolRegistry.checkTool(tool))
				continue;
			try {
				ToolMenuController controller = new ToolMenuController(tool, new ActionContextProvider(this));
				controller.applyConditions(getProjectActionContext());
				trustedTools.add(tool);
				toolsMenu.add(controller.getMenu());
				for (BrowseButton button : controller.getToolbarItems())
					toolBar.add(button);
				for (BrowseButton button : controller.getProjectToolbarItems())
					toolBar.add(button);
			}
			catch (ToolException e) {
				MessageDialog.showError(this, null, e.getMessage());
			}
		}
		if (toolBar.getComponentCount() > 0) {
			content.add(toolBar, BorderLayout.NORTH);
			content.revalidate();
		}
	}

	/** The context of a tool action run from the main window: the current project and the source last shown. */
	ProjectActionContext getActionContext() {
		ComponentRegistry source = ComponentRegistry.getActiveSource();
		return source != null ? source.buildActionContext() : getProjectActionContext();
	}

	/** The context of a tool action for the whole current project. */
	ProjectActionContext getProjectActionContext() {
		return ComponentRegistry.buildActionContext(null, currentProject, this);
	}

	/** The folder of the documentation of the JDK the program runs on, or null where it has none. */
	public String getJdkDocRoot() {
		File docs = new File(System.getProperty("java.home"), "docs");
		return docs.isDirectory() ? docs.getPath() : null;
	}

	/** Shows what a plug-in tool is: its menu name, data id and class path. */
	void showTool(Tool tool) {
		JOptionPane.showMessageDialog(this, tool.getDataId() + "\n" + tool.getClasspath(), tool.getMenuName(),
			JOptionPane.INFORMATION_MESSAGE);
	}

	/** Lays out and repaints every window after a tool changed the look. */
	void refreshAll() {
		for (Window window : Window.getWindows())
			SwingUtilities.updateComponentTreeUI(window);
	}

	// ---- files area: projects, file browser, choosers, trash, zip, saved files, find in files ----

	/** The current project, or null. */
	FileUtils2 currentProject;
	/** What the current project's tools act on, or null. */
	Object currentTarget;
	private FileBrowserPanel<File> fileBrowser;
	private FileStore fileStore;
	private ZipArchiveDialog zipDialog;

	FileUtils2 getCurrentProject() {
		return currentProject;
	}

	/** Opens a project file and makes it the current project; false with a message if it can't be read. */
	boolean open(File file, Component parent, boolean a, boolean b, boolean c, boolean d, boolean e) {
		FileUtils2 project = FileUtils2.open(file);
		if (project == null) {
			MessageDialog.showWarning(parent, FileUtils.describeFilePath(file));
			return false;
		}
		project.processDisplay = progress;
		setCurrentProject(project);
		return true;
	}

	void closeProject(FileUtils2 project, boolean save, boolean b) {
		project.close(save, b, false, false);
		removeProject(project);
	}

	/** Takes a closed project out of the window. */
	void removeProject(FileUtils2 project) {
		if (currentProject == project) {
			List<FileUtils2> open = FileUtils2.listAll();
			setCurrentProject(open.isEmpty() ? null : open.get(0));
		}
	}

	void reopenProject(FileUtils2 project, boolean a, boolean b) {
		refreshProject(project);
	}

	void refreshProject(FileUtils2 project) {
		project.refresh();
		if (fileBrowser != null)
			fileBrowser.refresh();
		if (project == currentProject)
			updateView();
	}

	/** Opens dropped or chosen files: project files as projects, other files in editor windows. */
	void openFiles(List<? extends File> files, boolean b, int index) {
		for (File file : files)
			if (FileUtils2.isProject(file))
				open(file, this, true, true, true, true, false);
			else if (file.isFile())
				ComponentRegistry.open(file, -1, CharsetDefaults.getDefaultCharset(), -1, this);
	}

	/** Moves files to the trash, or deletes them, after asking. */
	void trashFiles(List<File> files) {
		boolean[] closed = new boolean[1];
		FileTrasher.trashFiles(files, this, this, new ProjectCloseCallback(this, closed));
		if (fileBrowser != null)
			fileBrowser.refresh();
		updateView();
	}

	private void initFileBrowser() {
		fileBrowser = new FileBrowserPanel<>(new FileModel<>());
		fileBrowser.setPreferredSize(new Dimension(260, 0));
		Preferences prefs = Preferences.userNodeForPackage(AppContext.class);
		fileBrowser.setDirectoryText(prefs.get("bookmarks", ""));
		fileBrowser.addListener(new BrowserListener() {
			@Override
			public void filesActivated(List<File> files) {
				openFiles(files, false, -1);
			}

			@Override
			public void fileOpened(File file) {
				openFiles(List.of(file), false, -1);
			}

			@Override
			public void popupRequested(List<File> files, Component component, int x, int y) {
				JPopupMenu popup = new JPopupMenu();
				popup.add("Open").addActionListener(e -> openFiles(files, false, -1));
				popup.add("Move to Trash").addActionListener(e -> trashFiles(files));
				popup.show(component, x, y);
			}

			@Override
			public void directoryChanged(File directory) {
				UserDirs.setFile(directory);
			}
		});
		projectSplitPane.setBottomComponent(fileBrowser);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				prefs.put("bookmarks", fileBrowser.getAddressText());
			}
		});
	}

	private void showNewProject() {
		NewProjectDialog dialog = new NewProjectDialog(this, UserDirs.getFile(), true);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	private void showOpenProject() {
		CustomFileChooser chooser = new CustomFileChooser(ChooserMode.OPEN, this, null, UserDirs.getFile());
		chooser.setFileFilter(new ExtensionFilter(FileUtils2.getExtension(), FileUtils2.getExtension()));
		chooser.configure();
		chooser.addActionListener(e -> {
			if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())
					&& open(chooser.getSelectedFile(), chooser.getDialog(), true, true, true, true, false))
				chooser.setDialogVisible(false);
		});
		chooser.setDialogVisible(true);
	}

	private void showAddFiles() {
		if (currentProject == null)
			return;
		AddFileChooser chooser = new AddFileChooser(this);
		chooser.setMultiSelectionEnabled(true);
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser.setCurrentDirectory(currentProject.getRootDirectory());
		chooser.configure();
		chooser.addActionListener(e -> {
			if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
				return;
			int before = currentProject.getFiles().size();
			for (File file : chooser.getSelectedFiles())
				currentProject.addFile(file, chooser.isSecondChoiceSelected(), false);
			currentProject.flush();
			chooser.setDialogVisible(false);
			updateView();
			// the first file added shows selected in the project tree
			if (fileList.size() > before)
				SwingUtilities.invokeLater(new SelectPathTask(this, findPath(new File(fileList.get(before)))));
		});
		chooser.setDialogVisible(true);
	}

	/** Opens a file the user picks with the project chosen for it in an OpenFileDialog; the file joins it where asked. */
	private void showOpenInProject() {
		CustomFileChooser chooser = new CustomFileChooser(ChooserMode.OPEN, this, null, UserDirs.getFile());
		chooser.configure();
		chooser.addActionListener(e -> {
			if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
				return;
			chooser.setDialogVisible(false);
			openInProject(chooser.getSelectedFile());
		});
		chooser.setDialogVisible(true);
	}

	void openInProject(File file) {
		Charset charset = ComponentRegistry.getCharset(file);
		OpenFileDialog dialog = new OpenFileDialog(this, file, charset);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		FileUtils2 project = dialog.getResult();
		if (project == null || !open(project.getFile(), this, true, true, true, true, false))
			return;
		if (dialog.isChecked()) {
			currentProject.addFile(file, false, true);
			updateView();
		}
		ComponentRegistry.open(file, -1, charset, -1, this);
	}

	/** Edits the JAR/ZIP packaging settings of the current project (ArchiveConfig), kept in its project file. */
	private void editPackaging() {
		FileUtils2 project = currentProject;
		if (project == null)
			return;
		ArchiveConfig config = project.getPackaging();
		ArchiveType before = config.packaging;
		JComboBox<ArchiveType> type = new JComboBox<>(ArchiveType.values());
		FilePickerPanel archive = new FilePickerPanel("Archive file");
		archive.setCurrentFile(project.getRootDirectory());
		JTextArea classpath = new JTextArea(4, 40);
		// each packaging has an archive file and a class path of its own
		ActionListener show = e -> {
			config.packaging = (ArchiveType) type.getSelectedItem();
			archive.setPathFromString(config.getMainFile().getPath());
			StringBuilder lines = new StringBuilder();
			for (RelativePath path : config.getClasspath())
				lines.append(path).append('\n');
			classpath.setText(lines.toString());
		};
		type.setSelectedItem(before == null ? ArchiveType.JAR : before);
		type.addActionListener(show);
		show.actionPerformed(null);
		JPanel form = new JPanel(new GridLayout(0, 1));
		form.add(new JLabel("Packaging:"));
		form.add(type);
		form.add(new JLabel("Archive file:"));
		form.add(archive);
		form.add(new JLabel("Class path, an entry a line:"));
		JPanel all = new JPanel(new BorderLayout());
		all.add(form, BorderLayout.NORTH);
		all.add(new JScrollPane(classpath), BorderLayout.CENTER);
		if (JOptionPane.showConfirmDialog(this, all, "Packaging", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			config.packaging = before;
			return;
		}
		config.setMainFile(archive.getFilePath());
		List<RelativePath> paths = new ArrayList<>();
		for (String line : classpath.getText().split("\n"))
			if (!line.isBlank())
				paths.add(RelativePath.parse(line.trim(), project.getRootDirectory()));
		config.setClasspath(paths);
		project.setAttribute(FileUtils2.PACKAGING, config.serialize());
	}

	private void showZipArchive() {
		CustomFileChooser chooser = new CustomFileChooser(ChooserMode.OPEN, this, null, UserDirs.getFile());
		chooser.configure();
		chooser.addActionListener(e -> {
			if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
				return;
			if (zipDialog == null)
				zipDialog = new ZipArchiveDialog(this);
			if (zipDialog.loadArchive(chooser.getSelectedFile(), null, chooser.getDialog())) {
				chooser.setDialogVisible(false);
				zipDialog.setVisible(true);
			}
		});
		chooser.setDialogVisible(true);
	}

	/** Searches the chosen files and folders for a pattern and shows the hits as they are found. */
	private void showFindInFiles() {
		SearchFileChooser chooser = new SearchFileChooser(this);
		chooser.setMultiSelectionEnabled(true);
		chooser.configure();
		chooser.addActionListener(e -> {
			if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
				return;
			Set<File> tree = new LinkedHashSet<>();
			for (File file : chooser.getSelectedFiles())
				FileUtils.collectFileTree(file, tree);
			List<File> files = new ArrayList<>();
			for (File file : tree)
				if (file.isFile() && (chooser.isIncludeHidden() || !file.isHidden()))
					files.add(file);
			String text = chooser.isRegex() ? chooser.getPattern() : Pattern.quote(chooser.getPattern());
			if (chooser.isWholeWord())
				text = "\\b" + text + "\\b";
			Pattern pattern;
			try {
				pattern = Pattern.compile(text, chooser.isIgnoreCase() ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
			}
			catch (PatternSyntaxException ex) {
				MessageDialog.showWarning(chooser.getDialog(), ex.getMessage());
				return;
			}
			chooser.setDialogVisible(false);
			OutputQueue output = new OutputQueue();
			FileSearchThread search = new FileSearchThread(files, pattern, true, chooser.getMaxResults(), output, null,
				chooser.getScopeIndex());
			JTextArea hits = new JTextArea(20, 80);
			hits.setEditable(false);
			JDialog window = new JDialog(this, "Find in Files");
			window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			window.add(new JScrollPane(hits));
			window.pack();
			window.setLocationRelativeTo(this);
			Timer timer = new Timer(100, null);
			timer.addActionListener(ev -> {
				boolean done = !search.isAlive();
				for (OutputChunk chunk; (chunk = output.dequeue()) != null; )
					hits.append(chunk.text + "\n");
				if (done)
					timer.stop();
			});
			window.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent ev) {
					output.ready = true;
				}
			});
			search.start();
			timer.start();
			window.setVisible(true);
		});
		chooser.setDialogVisible(true);
	}

	private void showSavedFiles() {
		if (fileStore == null)
			fileStore = createFileStore();
		if (fileStore.dialog == null)
			fileStore.dialog = new SavedFileDialog(fileStore, this);
		fileStore.dialog.setLocationRelativeTo(this);
		fileStore.dialog.setVisible(true);
	}

	/**
	 * The saved files: kept in a folder below the user's settings folder with a list file of
	 * name and file name lines; a new one is filled from the file selected in the file browser.
	 */
	private FileStore createFileStore() {
		File dir = new File(System.getProperty("user.home"), ".saved-files");
		dir.mkdirs();
		File list = new File(dir, "list.txt");
		List<FileEntry> saved = new ArrayList<>();
		try {
			for (String line : list.exists() ? Files.readAllLines(list.toPath()) : List.<String>of()) {
				int tab = line.indexOf('\t');
				if (tab > 0)
					saved.add(new FileEntry(line.substring(0, tab), new File(dir, line.substring(tab + 1))));
			}
		}
		catch (IOException e) {
			ConsoleLog.errorLn(e.toString());
		}
		return new FileStore(dir, saved, new FileSaver() {
			@Override
			public boolean save(String name, File file, boolean replace, boolean copy, boolean openFile) {
				List<FileListItem> selected = fileBrowser.getSelectedEntries();
				try {
					if (copy && !selected.isEmpty() && selected.get(0).file.isFile())
						Files.write(file.toPath(), Files.readAllBytes(selected.get(0).file.toPath()),
							replace ? new OpenOption[0] : new OpenOption[] { StandardOpenOption.APPEND });
				}
				catch (IOException e) {
					MessageDialog.showWarning(fileStore.dialog, FileUtils.describeFileWriteError(e, file, ""));
					return false;
				}
				updateEntries(fileStore.getEntries());
				if (openFile)
					open(file);
				return true;
			}

			@Override
			public void updateEntries(List<FileEntry> entries) {
				StringBuilder text = new StringBuilder();
				for (FileEntry entry : entries)
					text.append(entry.getName()).append('\t').append(entry.getFile().getName()).append('\n');
				try {
					Files.writeString(list.toPath(), text);
				}
				catch (IOException e) {
					ConsoleLog.errorLn(e.toString());
				}
			}

			@Override
			public void open(File file) {
				openFiles(List.of(file), false, -1);
			}
		});
	}

	// ---- the main window's windows: the desktop views dock in, the window bar, the Window menu ----

	/** The desktop the views ({@link Display}) dock in. */
	final JDesktopPane desktop = new FrameDesktopPane(this);
	/** The window bar under the desktop: a button for each window the main window lists. */
	final ToolbarPanel windowBar = new ToolbarPanel();
	/** The main window's work area: the desktop with its window bar. */
	final WindowEntry workspace = new WindowEntry();
	/** The work area of each window bar, by its index: files dropped on a bar open there. */
	final Map<ToolbarPanel, Integer> windowIndices = new HashMap<>();
	/** The work area over the console. */
	final JSplitPane rightSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
	/** The file browser beside the rest. */
	final JSplitPane leftSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);

	{
		JPanel area = new JPanel(new BorderLayout());
		area.add(desktop, BorderLayout.CENTER);
		area.add(windowBar, BorderLayout.SOUTH);
		workspace.desktop = desktop;
		workspace.window = windowBar;
		workspace.component = area;
		windowIndices.put(windowBar, 0);
		new DropTarget(windowBar, new FileDropListener(this, windowBar));
		// files dropped on the desktop (or on the viewer desktop where its document takes none) open
		DropRegistry.getInstance().register(new FileDropHandler(this));
		new DropTarget(desktop, new DropHandlerListener(DropRegistry.getInstance()));
		rightSplitPane.setTopComponent(area);
		rightSplitPane.setResizeWeight(1);
		leftSplitPane.setRightComponent(rightSplitPane);
		content.add(leftSplitPane, BorderLayout.CENTER);
		// the frames of plug-in tools are listed on the window bar once they show
		SolsaVoFrame.setVisibilityHandler((visible, name, frame, info) -> {
			if (visible)
				windowBar.addWindow(info);
			else
				windowBar.updateWindow(info);
		});
		// the dividers are where the user left them
		Preferences prefs = Preferences.userNodeForPackage(AppContext.class);
		SwingUtilities.invokeLater(new DividerUpdateTask(this, prefs.getInt("leftDivider", UNSET_DIVIDER),
				prefs.getInt("rightDivider", UNSET_DIVIDER)));
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				prefs.putInt("leftDivider", leftSplitPane.getDividerLocation());
				prefs.putInt("rightDivider", rightSplitPane.getDividerLocation());
			}
		});
	}

	/** A divider position DividerUpdateTask leaves as it is. */
	private static final int UNSET_DIVIDER = 16000000;

	/** The main window the user works in now. */
	static AppContext getCurrentWindow() {
		return instance;
	}

	/** Lists a view on the window bar and in the Window menu under a title; key: the group it cycles in. */
	void registerWindow(String title, Display display, ViewMode key) {
		display.barEntry.title = title;
		display.barEntry.key = key;
		windowBar.addWindow(display.barEntry);
	}

	/** Shows a listed view's new title. */
	void updateWindow(String title, Display display, ViewMode key) {
		display.barEntry.title = title;
		windowBar.updateWindow(display.barEntry);
	}

	void unregisterWindow(Display display, ViewMode key) {
		windowBar.removeWindow(display.barEntry);
	}

	/**
	 * The desktop frame of the view after (forward) or before the given one among the docked,
	 * shown views listed under its key, or null past the end.
	 */
	JInternalFrame nextFrame(Display display, boolean forward) {
		List<Display> group = new ArrayList<>();
		for (ArrowIconButton button : windowBar.getButtons())
			if (button.info instanceof Display.BarEntry entry && entry.key == display.barEntry.key)
				group.add(entry.getDisplay());
		int index = group.indexOf(display);
		if (index < 0)
			return null;
		for (int i = index + (forward ? 1 : -1); i >= 0 && i < group.size(); i += forward ? 1 : -1) {
			GroupedFrame frame = group.get(i).dockHost;
			if (frame != null && frame.isVisible())
				return frame;
		}
		return null;
	}

	/** A menu of the windows the main window lists; choosing one brings it to the front. */
	static JMenu createWindowMenu() {
		JMenu menu = new JMenu("Window");
		menu.addMenuListener(new javax.swing.event.MenuListener() {
			@Override
			public void menuSelected(javax.swing.event.MenuEvent e) {
				menu.removeAll();
				for (ArrowIconButton button : instance.windowBar.getButtons()) {
					ButtonInfo info = button.info;
					JMenuItem item = new JCheckBoxMenuItem(info.getText(), info.createIcon(16, 16, null), info.isPressed());
					item.addActionListener(a -> info.onAction());
					menu.add(item);
				}
			}

			@Override
			public void menuDeselected(javax.swing.event.MenuEvent e) {
			}

			@Override
			public void menuCanceled(javax.swing.event.MenuEvent e) {
			}
		});
		return menu;
	}

	/** Opens the files dropped on a window bar. */
	@SuppressWarnings("unchecked")
	void handleFileDrop(DropTargetDropEvent event, int index) {
		event.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			openFiles((List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor), false, index);
			event.dropComplete(true);
		}
		catch (UnsupportedFlavorException | IOException e) {
			event.dropComplete(false);
		}
	}

	// ---- the project view: the current project's files in a tree over the file browser; the status line ----

	/** The files of the current project that the tree shows (their paths). */
	final List<String> fileList = new ArrayList<>();
	/** Whether the tree shows the files in their folders: the current project's flag. */
	boolean recursive;
	final JTree tree = new JTree(new DefaultTreeModel(null));
	final JScrollPane scrollPane = new JScrollPane(tree);
	/** The tree's place over the file browser: no room while the tree is empty. */
	final TreeSizingPanel treePanel = new TreeSizingPanel(this);
	final JSplitPane projectSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
	final StatusBar statusBar = new StatusBar(this);
	private final ProjectFileListener fileListener = new ProjectFileListener(this);
	private final ProjectChangeListener changeListener = new ProjectChangeListener(this);
	private JCheckBoxMenuItem foldersItem;

	{
		treePanel.setLayout(new BorderLayout());
		treePanel.add(scrollPane, BorderLayout.CENTER);
		projectSplitPane.setTopComponent(treePanel);
		projectSplitPane.setResizeWeight(treePanel.getSplitWeight() / (treePanel.getSplitWeight() + treePanel.getOtherWeight()));
		leftSplitPane.setLeftComponent(projectSplitPane);
		content.add(statusBar, BorderLayout.SOUTH);
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (e.getClickCount() == 2 && path != null
						&& ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof File file)
					openFiles(List.of(file), false, -1);
			}
		});
	}

	/** Makes a project the current one (or none): the title, the tree and the status line show it. */
	void setCurrentProject(FileUtils2 project) {
		if (currentProject != null) {
			currentProject.removeProjectListener(fileListener);
			currentProject.removeProjectListener(changeListener);
		}
		currentProject = project;
		if (project != null) {
			project.addProjectListener(fileListener);
			project.addProjectListener(changeListener);
		}
		String title = ArgParser.getTitle();
		String name = project == null ? null : project.getName();
		setTitle(title == null ? name : name == null ? title : title + " - " + name);
		recursive = project != null && project.isRecursive();
		foldersItem.setSelected(recursive);
		foldersItem.setEnabled(project != null);
		updateView();
	}

	/** Shows the current project's files in the tree: in their folders where recursive, else in one list. */
	void updateView() {
		fileList.clear();
		DefaultMutableTreeNode root = null;
		if (currentProject != null) {
			root = new DefaultMutableTreeNode(currentProject);
			File dir = currentProject.getRootDirectory();
			for (File file : currentProject.getFiles()) {
				fileList.add(file.getPath());
				String path = FileUtils.isWithinDirectory(dir, file) ? new RelativePath(file, dir).toRelativeString()
						: file.getPath();
				DefaultMutableTreeNode parent = root;
				if (recursive) {
					String[] names = path.split(Pattern.quote(File.separator));
					for (int i = 0; i < names.length - 1; i++)
						parent = folderNode(parent, names[i]);
					path = names[names.length - 1];
				}
				String label = path;
				parent.add(new DefaultMutableTreeNode(file, false) {
					@Override
					public String toString() {
						return label;
					}
				});
			}
		}
		((DefaultTreeModel) tree.getModel()).setRoot(root);
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);
		statusBar.refresh();
		// the tree takes the height that shows all its rows, up to its share of the column
		int height = projectSplitPane.getHeight() - projectSplitPane.getDividerSize();
		if (height > 0)
			projectSplitPane.setDividerLocation(Math.min(treePanel.computePreferredSize().height,
					(int) (height * projectSplitPane.getResizeWeight())));
		else
			projectSplitPane.resetToPreferredSizes();
	}

	private static DefaultMutableTreeNode folderNode(DefaultMutableTreeNode parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
			if (child.getAllowsChildren() && name.equals(child.getUserObject()))
				return child;
		}
		DefaultMutableTreeNode child = new DefaultMutableTreeNode(name);
		parent.add(child);
		return child;
	}

	/** The tree's path to a file's row, or null where the tree doesn't show it. */
	TreePath findPath(File file) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (Enumeration<TreeNode> e = root == null ? Collections.emptyEnumeration() : root.depthFirstEnumeration(); e.hasMoreElements(); ) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (file.equals(node.getUserObject()))
				return new TreePath(node.getPath());
		}
		return null;
	}

	/** The File menu's Recent Files: the files added to projects lately, opened on a click. */
	private JMenu createRecentMenu() {
		JMenu menu = new JMenu("Recent Files");
		menu.addMenuListener(new javax.swing.event.MenuListener() {
			@Override
			public void menuSelected(MenuEvent e) {
				menu.removeAll();
				for (String file : appState.fileHistory.getFiles())
					item(menu, file, ev -> openFiles(List.of(new File(file)), false, -1));
			}

			@Override
			public void menuDeselected(MenuEvent e) {
			}

			@Override
			public void menuCanceled(MenuEvent e) {
			}
		});
		return menu;
	}

	/** Opens a file at a place in it: what FileOpenTask runs. */
	interface PlaceOpener {
		/**
		 * line: from 1, or -1; columnStart: the column of the line to put the caret at, or -1.
		 * first, second, flags and columnEnd tell more of the place; the editor windows take no more of it.
		 */
		void open(File file, Component parent, int line, String first, String second, int columnStart, int flags,
				int columnEnd);
	}

	/** Opens files in editor windows. */
	final PlaceOpener fileOpener = (file, parent, line, first, second, columnStart, flags, columnEnd) -> {
		ComponentRegistry source = ComponentRegistry.open(file, -1, CharsetDefaults.getDefaultCharset(), -1, parent);
		if (source != null && line > 0)
			source.editor.showLine(line, columnStart);
	};
	/** The window files open over. */
	final Component openContext = this;

	/** Told when a program run has ended (of a project's run, as the project's process display). */
	final ProgressAdapter progress = new ProgressAdapter(this);

	/** Shows on the status line whether a program is being compiled or runs. */
	void updateState(boolean compiling, boolean running) {
		statusBar.showMessage(compiling ? "Compiling..." : running ? "Running..." : null);
	}

	/** Whether an editor window has changes not saved. */
	boolean hasUnsavedChanges() {
		return ComponentRegistry.findModified() != null;
	}

	/** The files selected in the project tree, else in the file browser; null where none is. */
	List<File> getSelection() {
		List<File> files = new ArrayList<>();
		TreePath[] paths = tree.getSelectionPaths();
		for (TreePath path : paths == null ? new TreePath[0] : paths)
			if (((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof File file)
				files.add(file);
		if (files.isEmpty())
			for (FileListItem item : fileBrowser.getSelectedEntries())
				files.add(item.file);
		return files.isEmpty() ? null : files;
	}

	/** Shows a message on the status line; detail and type are for the windows that show more. */
	static void showMessage(String text, String detail, int type) {
		instance.statusBar.showMessage(text);
		if (text != null && !text.isEmpty())
			instance.messages.appendLine(text);
	}

	// ---- run: the console of the programs run, and the Run menu's jobs ----

	/** The console the programs run write to, where the user types their input. */
	final ConsolePanel console = new ConsolePanel("Console", "Input for the running program (Enter sends it)");
	/** The user's run options. */
	final RunOptions runOptions = new RunOptions();
	/** The console's text, that launched commands show their output in. */
	static OutputPane outputFrame;

	/**
	 * The output's text panels beside the console, active while a program runs: a second input
	 * line to the program (with the lines sent before), the status messages, and lines the user
	 * writes to play back to the program as its input. Files dropped on the messages open.
	 */
	final MessagePanel interactions = new MessagePanel("Interactions", this::dispatch,
		"Input for the running program (Up and Down bring back the lines sent)");
	final StatusPanel messages = new StatusPanel("Messages", "Status messages");
	final PlaybackPanel playback = new PlaybackPanel("Playback", "Lines played back to the running program");
	/** The patterns of the output's links: compiler messages naming a file and line, file links. */
	Pattern compiledPattern, fileLinkPattern;
	/** The file a link of the output is opening, while it opens. */
	File resolved;

	{
		Dialogs.getInstance().addTab(console.getTitle(), console);
		for (TextEditorPanel panel : List.of(interactions, messages, playback)) {
			Dialogs.getInstance().addTab(panel.getFileName(), panel);
			panel.applyStyle(new PatternMatchHandler(this));
			panel.applyStyle(new FileLinkMatcher(this));
		}
		playback.setReadOnly(false);
		rightSplitPane.setBottomComponent(Dialogs.getInstance());
		outputFrame = console.output;
		ComponentRegistry.trackActiveSource();
	}

	/** What the program run is hosted in. */
	HostMode getHostMode() {
		return Dialogs.getInstance().hostMode;
	}

	/**
	 * Opens the file an output link names (relative ones in the current project's folder) at the
	 * line; returns what went wrong, or null.
	 */
	String lookupEntry(String name, String line) {
		File file = new File(name);
		if (!file.isAbsolute() && currentProject != null)
			file = new File(currentProject.getRootDirectory(), name);
		if (!file.isFile())
			return "No file " + file;
		resolved = file;
		try {
			ComponentRegistry.open(file, -1, ComponentRegistry.getCharset(file), Integer.parseInt(line.trim()), this);
			return null;
		} catch (NumberFormatException e) {
			return "No line " + line;
		} finally {
			resolved = null;
		}
	}

	/**
	 * Prints a text panel's text: into a PostScript or RTF file the user names, through the print
	 * preview (Java's printing), or on a printer.
	 */
	void print(TextEditorPanel panel, Callback how) {
		OutputPane text = panel.getTextArea();
		TextPrinter printer = new TextPrinter(panel.getFileName(), text.getText(), text.getStyledDocument(),
			CharsetDefaults.getInstance());
		if (how == Callback.PRINT_JAVA) {
			printer.showPreview(this);
			return;
		}
		if (how != Callback.PRINT_PS_FILE && how != Callback.PRINT_RTF) {
			printer.print(this);
			return;
		}
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			FileSaver.write(how, chooser.getSelectedFile(), printer, text.getStyledDocument());
		} catch (IOException | PrinterException | BadLocationException e) {
			MessageDialog.showWarning(this, ExceptionFormatter.format(e));
		}
	}

	/**
	 * Compiles, or compiles and runs, the source of the editor window last active (saved first) or
	 * a file the user picks; a run of a file of the current project runs the project.
	 */
	private void runSource(boolean run, EnumSet<RunFlag> flags) {
		ComponentRegistry source = ComponentRegistry.getActiveSource();
		File file;
		if (source != null) {
			if ((source.file == null || source.editor.modified) && !source.save())
				return;
			file = source.file;
		} else {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			file = chooser.getSelectedFile();
		}
		FileUtils2 project = currentProject != null && currentProject.isUnder(file) ? currentProject : null;
		if (run)
			ProjectRunner.run(project, source, file, this, runOptions, flags, null, 0);
		else
			ComponentRegistry.compile(3, project, file, null, this, null);
	}

	// ---- the debugger: the debug panel at the right while a program is debugged ----

	/** The debug panel: the stack, locals, threads and watches of the program debugged. */
	final DebugPanel debugPanel = new DebugPanel();
	/** The debug panel over its watches, at the right of the window while a program is debugged. */
	private final JSplitPane debugSide = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, debugPanel,
			debugPanel.getContentPanel());

	{
		debugSide.setPreferredSize(new Dimension(320, 0));
		debugSide.setResizeWeight(0.7);
		debugSide.setVisible(false);
		content.add(debugSide, BorderLayout.EAST);
	}

	/**
	 * Compiles the active source and runs it under the debugger: the run's debugging agent waits
	 * for the debugger, which stops the program at the start of main.
	 */
	private void debugSource() {
		if (debugPanel.getSession() != null)
			debugPanel.getSession().end();
		runSource(true, EnumSet.of(RunFlag.DEBUG));
		Thread attach = new Thread(() -> {
			while (ComponentRegistry.isBusy()) {
				String address = ComponentRegistry.getDebugAddress();
				if (address != null) {
					attachDebugger("localhost", address, true, 50);
					return;
				}
				ThreadUtil.sleep(100);
			}
		});
		attach.setDaemon(true);
		attach.start();
	}

	/** Attaches the debugger to a JVM whose debugging agent listens at the address the user gives. */
	private void attachDebugger() {
		String address = MessageDialog.promptText(this, "host:port", "Attach", null);
		if (address == null)
			return;
		int colon = address.lastIndexOf(':');
		String host = colon > 0 ? address.substring(0, colon) : "localhost";
		new Thread(() -> attachDebugger(host, address.substring(colon + 1).trim(), false, 1)).start();
	}

	/** Attaches (trying again while the agent does not listen yet) and shows the session. */
	private void attachDebugger(String host, String port, boolean stopAtMain, int tries) {
		for (int i = 1; ; i++) {
			try {
				DebugSession2 session = DebugSession2.attach(host, port, stopAtMain);
				SwingUtilities.invokeLater(() -> {
					Dialogs.getInstance().hostMode = HostMode.WORKBENCH;
					debugPanel.setSession(session);
					getViewers().setProvider(session);
					if (pendingAction != null) {
						pendingAction.onResult(session);
						pendingAction.onComplete();
						pendingAction = null;
					}
					debugSide.setVisible(true);
					content.validate();
					debugSide.setDividerLocation(0.6);
					debugPanel.setVisible(true);
				});
				return;
			} catch (IOException e) {
				if (i >= tries) {
					SwingUtilities.invokeLater(() -> MessageDialog.showWarning(this, e.getMessage()));
					return;
				}
				ThreadUtil.sleep(100);
			}
		}
	}

	private void step(int depth) {
		if (debugPanel.getSession() != null)
			debugPanel.getSession().step(depth);
	}

	/** Runs the debugged program to the line of the caret in the active editor window. */
	private void runToCursor() {
		ComponentRegistry source = ComponentRegistry.getActiveSource();
		CursorPosition position = source == null ? null : ComponentRegistry.findCursor(source.file);
		if (debugPanel.getSession() != null && position != null)
			debugPanel.getSession().runToCursor(position.getLocation(), position.getLine());
	}

	/** Runs with the next program debugged (a call dialog's call of a main). */
	private ResultListener pendingAction;

	void setPendingAction(ResultListener action) {
		pendingAction = action;
	}

	/** The folder of the current project, the sources of classes are looked up in; null without one. */
	File getActiveConfig() {
		return currentProject == null ? null : currentProject.getRootDirectory();
	}

	/** The source file (or page) of a class below the folder, as a URI; null where there is none. */
	static URI resolveUri(File folder, boolean source, String className, String member) {
		File file = new File(folder, className.replace('.', '/') + (source ? ".java" : ".html"));
		return file.isFile() ? file.toURI() : null;
	}

	/** The session of the program debugged, or null. */
	Browser getSession() {
		return debugPanel.getSession();
	}

	/** The debug panel, whose actions and menus the document windows show. */
	DebugPanel getToolManager() {
		return debugPanel;
	}

	/** Opens a canvas window on the program debugged. */
	void openCanvas(DebugPanel panel) {
		new DocumentWindow(panel.getSession(), 0, 0, null, null, 0, 0, 0).view.setActive(true);
	}

	/** Shows the debug panel only while a program is debugged; the debugger's workbench ends with it. */
	static void updateStatus() {
		if (instance != null && instance.debugPanel.getSession() == null) {
			if (Dialogs.getInstance().hostMode == HostMode.WORKBENCH)
				Dialogs.getInstance().hostMode = HostMode.NONE;
			instance.debugSide.setVisible(false);
			instance.content.revalidate();
		}
	}

	/** The Export dialog of the current project: a command run to make a file of the project. */
	private void exportCommand() {
		if (currentProject == null) {
			MessageDialog.showInfo(this, "Open a project to export.");
			return;
		}
		ExportDialog dialog = new ExportDialog(this, currentProject.getRootDirectory(), currentProject, runOptions);
		dialog.loadState(null);
		dialog.setVisible(true);
	}

	/** The Run Options: the run command with its placeholders, the program's arguments, the JVM options. */
	private void editRunOptions() {
		JTextField command = new JTextField(runOptions.command, 50);
		JTextField arguments = new JTextField(runOptions.arguments);
		JTextField vmOptions = new JTextField(runOptions.vmOptions);
		JPanel form = new JPanel(new GridLayout(0, 1));
		form.add(new JLabel("Run command (${java}, ${class}, ${classpath}, ${projectdir}, ...):"));
		form.add(command);
		form.add(new JLabel("Program arguments (${args}):"));
		form.add(arguments);
		form.add(new JLabel("JVM options (${vmoptions}):"));
		form.add(vmOptions);
		if (JOptionPane.showConfirmDialog(this, form, "Run Options", JOptionPane.OK_CANCEL_OPTION)
				!= JOptionPane.OK_OPTION)
			return;
		runOptions.command = command.getText().isBlank() ? RunOptions.DEFAULT_COMMAND : command.getText();
		runOptions.arguments = arguments.getText();
		runOptions.vmOptions = vmOptions.getText();
	}

	/** Writes the console's text to a file the user picks, and each line after it. */
	private void saveConsoleLog() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile().getAbsoluteFile();
		console.startLogging(file.getParentFile(), file.getName(), null, null, null);
		console.saveLog();
	}

	/** Shows the settings anew in the windows after they have changed (and keeps them for the next start). */
	void refresh() {
		CharsetDefaults settings = CharsetDefaults.getInstance();
		settings.save();
		settings.commit();
		settings.fireChanged();
		repaint();
	}

	/** Carries out a command a panel passes on: the menu item of that command. */
	void dispatch(ActionEvent e) {
		JMenuBar bar = getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (Component c : bar.getMenu(i).getMenuComponents())
				if (c instanceof JMenuItem item && item.getActionCommand().equals(e.getActionCommand())) {
					item.doClick();
					return;
				}
	}

	/** Whether the main window is up. */
	boolean isReady() {
		return isShowing();
	}

	/** Steps the font of the main window's component that has the focus. */
	static void showMessage(Message step) {
		Component c = instance.getFocusOwner();
		if (c == null)
			return;
		float size = c.getFont().getSize2D();
		float base = UIManager.getFont("Label.font").getSize2D();
		c.setFont(c.getFont().deriveFont(step == Message.UP ? size + 1
				: step == Message.DOWN ? Math.max(6, size - 1) : base));
	}

	/** The folder of the program's data, "" if none. */
	String getWorkspacePath() {
		File root = DirectoryManager.getRootDir();
		return root == null ? "" : root.getPath();
	}

	// ---- dialogs area: settings, help, look and feel, reports ----

	/** The usage statistics setting and its item in the Help menu, kept in step by a CheckBoxSync. */
	final BooleanSetting optionSetting = Settings.enabled;
	JCheckBoxMenuItem optionCheckBox;
	private PrintSettingsDialog printSettings;
	private SettingsDialog2 printFiles;
	private final ComponentInspector componentInspector = new ComponentInspector(this);
	/** Where the program's update is on its server, and where the latest version's number is. */
	static final String UPDATE_PATH = "/update", VERSION_PATH = "/version";

	/** The print settings of the program (page, margins, font, what is printed) in their dialog. */
	void showPrintSettings() {
		if (printSettings == null)
			printSettings = new PrintSettingsDialog(CharsetDefaults.getInstance(), this);
		printSettings.setVisible(true);
	}

	/** Prints a file, with the charset and font size chosen, into a PostScript file. */
	private void showPrintFiles() {
		if (printFiles == null)
			printFiles = new SettingsDialog2(this, e -> {
				File input = printFiles.getInputFile();
				File output = printFiles.getOutputFile();
				int fontSize = printFiles.getFontSize();
				if (input == null || output == null || fontSize < 0)
					return;
				Charset charset = printFiles.getCharset();
				try {
					String text = new String(Files.readAllBytes(input.toPath()),
						charset != null ? charset : CharsetDefaults.getDefaultCharset());
					new TextPrinter(input.getName(), text, null, CharsetDefaults.getInstance(), fontSize).printToFile(output);
					printFiles.reset();
					printFiles.setVisible(false);
				} catch (IOException | PrinterException ex) {
					MessageDialog.showWarning(printFiles.getFrame(), ExceptionFormatter.format(ex));
				}
			});
		printFiles.getFrame().pack();
		printFiles.getFrame().setLocationRelativeTo(this);
		printFiles.setVisible(true);
	}

	/** Opens a source file of the current project chosen from a list (test files and open project files marked). */
	private void showProjectFile() {
		Set<File> sources = new LinkedHashSet<>();
		for (int kind = 0; currentProject != null && kind < CharMapper.getKindCount(); kind++)
			sources.addAll(currentProject.getFiles(kind));
		if (sources.isEmpty())
			return;
		List<FileLabel> files = new ArrayList<>();
		for (File file : sources)
			files.add(new FileLabel(file, FileUtils2.isTestFile(file, currentProject), FileUtils2.isMarked(file)));
		FileLabel chosen = ListChoiceDialog.choose(files, true, this);
		if (chosen != null)
			openFiles(List.of(chosen.getFile()), false, -1);
	}

	/** The report of the program and the system it runs on. */
	static SystemInfoReport systemReport() {
		Runtime.Version java = Runtime.version();
		return new SystemInfoReport(java.feature(), java.interim(), java.update());
	}

	/** The Java system properties, name beside value. */
	private void showJavaProperties() {
		List<String> pairs = new ArrayList<>();
		for (String name : new java.util.TreeSet<>(System.getProperties().stringPropertyNames())) {
			pairs.add(name);
			pairs.add(System.getProperties().getProperty(name));
		}
		new DetailsDialog(this, pairs, "Java Properties").setVisible(true);
	}

	/** Compares the program's version with the latest on the server; offers the update where it is newer. */
	void checkForUpdates() {
		String latest = HttpFetcher.httpRequest("", "", VERSION_PATH, 5000, null, 0, 1000);
		Profile profile = ProfileProvider.create();
		if (latest == null || profile == null) {
			MessageDialog.showWarning(this, HttpFetcher.SERVER_SETTING);
			return;
		}
		try {
			if (new VersionInfo(profile.getVersion()).isOlderThan(new VersionInfo(latest.trim())))
				downloadUpdate();
			else
				MessageDialog.showInfo(this, latest);
		} catch (VersionFormatException e) {
			MessageDialog.showWarning(this, e.getMessage());
		}
	}

	/** Downloads the update from the server (the main window is hidden while it loads) and shows what went wrong. */
	void downloadUpdate() {
		String problem;
		try {
			problem = Downloader.download(UPDATE_PATH, false, false);
		} finally {
			setVisible(true);
		}
		if (problem != null)
			MessageDialog.showWarning(this, problem);
	}

	/** Shows the help page of a topic over a window. */
	static void showHelp(String topic, Component parent, boolean modal) {
		UrlUtil.showDocumentation(topic, parent);
	}

	/** Whether the program runs from a single archive rather than from a folder of classes. */
	static boolean isCompact() {
		try {
			return new File(AppContext.class.getProtectionDomain().getCodeSource().getLocation().toURI()).isFile();
		} catch (java.net.URISyntaxException e) {
			return false;
		}
	}

	/** What the program keeps of its state between runs: the schedule of the remote notices. */
	String getStatusText() {
		return NoticeScheduler.getStateSummary();
	}

	/** Takes up the notices' schedule kept at the last exit, checks it now and every hour, and keeps it at exit. */
	void startNotices() {
		Preferences prefs = Preferences.userNodeForPackage(AppContext.class);
		NoticeScheduler.parseState(prefs.get("noticeState", ""));
		Timer timer = new Timer(3600000, e -> NoticeScheduler.checkShowSchedule());
		timer.setInitialDelay(0);
		timer.start();
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				timer.stop();
				prefs.put("noticeState", getStatusText());
			}
		});
	}

	/** The look and feels the user can choose. */
	static UIManager.LookAndFeelInfo[] getLookAndFeels() {
		return UIManager.getInstalledLookAndFeels();
	}

	/** The class name of the look and feel in use. */
	String getCurrentLookAndFeel() {
		return UIManager.getLookAndFeel().getClass().getName();
	}

	/**
	 * Puts every window in a look and feel and keeps the choice for the next start; null (after a
	 * message over the component) if it can't be had.
	 */
	LookAndFeel apply(String className, String name, Component parent) {
		try {
			UIManager.setLookAndFeel(className);
		} catch (ReflectiveOperationException | UnsupportedLookAndFeelException e) {
			MessageDialog.showWarning(parent, ExceptionFormatter.format(e));
			return null;
		}
		refreshAll();
		Preferences.userNodeForPackage(AppContext.class).put("lookAndFeel", className);
		return UIManager.getLookAndFeel();
	}

	/** Puts the program in the look and feel chosen last, if any. */
	static void applySavedLookAndFeel() {
		String className = Preferences.userNodeForPackage(AppContext.class).get("lookAndFeel", null);
		if (className != null)
			try {
				UIManager.setLookAndFeel(className);
			} catch (ReflectiveOperationException | UnsupportedLookAndFeelException e) {
				ConsoleLog.errorLn(e.toString());
			}
	}

	// ---- data-structure viewers ----

	/** The desktop of the viewer frames, in a view of the main window; made on first use. */
	private DesktopController viewers;
	private Display viewerDisplay;

	/** The desktop of the viewer frames. */
	DesktopController getViewers() {
		if (viewers == null) {
			viewers = new DesktopController();
			viewerDisplay = new Display.ComponentView("Data Viewers", ViewMode.VIEWER, viewers);
			viewerDisplay.fitToContent();
			viewerDisplay.placeWindow();
			registerWindow("Data Viewers", viewerDisplay, ViewMode.VIEWER);
		}
		return viewers;
	}

	/** The texts of the main window's Tools menu items, for the tools menus of the views; a view passes the one chosen back to {@link #dispatch}. */
	static Object[] getToolItems() {
		List<Object> items = new ArrayList<>();
		JMenuBar bar = instance.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i).getText().equals("Tools"))
				for (Component c : bar.getMenu(i).getMenuComponents())
					if (c instanceof JMenuItem item)
						items.add(item.getActionCommand());
		return items.toArray();
	}

	/** Shows the viewer desktop. */
	void showViewers() {
		getViewers();
		viewerDisplay.showWindow();
	}

	/**
	 * Opens a viewer frame on the expression; the frames read it in the session's selected
	 * frame now and at each stop. scope: where the expression applies, or null for anywhere.
	 */
	ViewerPanel openView(ScopeProvider session, String expression, Scope scope) {
		DesktopController desktop = getViewers();
		if (session != null && desktop.getProvider() != session)
			desktop.setProvider(session);
		showViewers();
		return desktop.openViewer(expression, scope, null);
	}

	/**
	 * Adds the structure types of the definitions read from the file; the open viewer frames
	 * choose their views again.
	 */
	void openView(File file, ViewDefinition view) {
		for (ViewGroup group : view.getSections())
			GenericLinkedView.addStructures(group.getStructures());
		DesktopController desktop = getViewers();
		viewerDisplay.setWindowTitle(file.getName());
		for (ViewerPanel frame : desktop.getFrames())
			frame.setExpression(frame.getExpression(), frame.getScope());
		desktop.refreshViews();
		showViewers();
	}

	// ---- document windows: viewer desktops kept as documents, their layout in XML ----

	private Configuration helpLinks;

	/** The session new document windows read from: the program debugged, else the viewer desktop's; null if none. */
	private ScopeProvider getDocumentSession() {
		return getSession() != null ? getSession() : viewers != null ? viewers.getProvider() : null;
	}

	/** Lets the user choose a document and opens it in a document window (or shows the one it is open in). */
	private void openDocument() {
		CustomFileChooser chooser = new CustomFileChooser(ChooserMode.OPEN, this, null, EnumSet.noneOf(ChooserFlag.class),
			UserDirs.getFile());
		chooser.addChoosableFileFilter(FileSuffixes.getDefaultConfig());
		chooser.configure();
		chooser.addActionListener(e -> {
			if (!JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()))
				return;
			File file = chooser.getSelectedFile();
			if (file != null && DocumentWindow.open(getDocumentSession(), file, false, chooser.getDialog(), null, currentProject,
					null) != null)
				chooser.setDialogVisible(false);
		});
		chooser.setDialogVisible(true);
	}

	/** Closes the document windows, each once its changes are saved or given up; false where the user cancels. */
	private static boolean closeDocuments() {
		List<Ids> open;
		synchronized (Ids.openInstances) {
			open = new ArrayList<>(Ids.openInstances);
		}
		for (Ids window : open)
			if (!window.confirmDiscard(true))
				return false;
		for (Ids window : open)
			if (window instanceof DocumentWindow document)
				document.disposeWindow();
		return true;
	}

	/** The help pages the user keeps, listed in the Help menus of the document windows. */
	Configuration getMenuRegistry() {
		if (helpLinks == null) {
			helpLinks = new Configuration(null, "Help Pages", "Page", null, FileSelectionMode.URI);
			Preferences prefs = Preferences.userNodeForPackage(AppContext.class);
			helpLinks.setValue(prefs.get("helpPages", ""));
			helpLinks.addChangeListener(items -> prefs.put("helpPages", helpLinks.getValue()));
		}
		return helpLinks;
	}

	/** The path of the source shown last, a place the document windows offer for their files; null if none. */
	String getRootName() {
		ComponentRegistry source = ComponentRegistry.getActiveSource();
		return source == null || source.file == null ? null : source.file.getPath();
	}

	/** Shows the source file in its editor window, opening it where it isn't open yet. */
	void activateSource(File file) {
		ComponentRegistry.open(file, -1, ComponentRegistry.getCharset(file), -1, this);
	}

	/** The recent files, for the Open menus of the document windows. */
	static Object[] getOpenItems() {
		return appState.fileHistory.getFiles().toArray();
	}

	/** The program's print settings, for the Edit menus of the document windows. */
	static JMenuItem getEditItem() {
		JMenuItem item = new JMenuItem("Print Settings...");
		item.addActionListener(e -> instance.showPrintSettings());
		return item;
	}
}
