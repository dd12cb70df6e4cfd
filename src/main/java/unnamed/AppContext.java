package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.awt.event.ActionListener;

import java.io.File;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import solsavo.Tool;

/**
 * The application and its main window, one per program: the menu bar from which each job is
 * reached and the panels the window holds.
 */
public class AppContext extends AppFrame {

	private static AppContext instance;

	/** What the program keeps of its state while it runs. */
	static final AppState appState = new AppState();

	static final class AppState {
		boolean dirty;
	}

	/** The main window's content: each area places its panel here. */
	final JPanel content = new JPanel(new BorderLayout());

	AppContext() {
		super(ArgParser.getTitle());
		instance = this;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JMenuBar bar = new JMenuBar();
		bar.add(fileMenu());
		bar.add(editMenu());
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

	static AppContext getMainFrame() {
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

	/** Opens a source file in an editor window; page: the line to show, from 1, or -1. */
	void openFile(String file, int page, char mode) {
		ComponentRegistry.open(new File(file), -1, CharsetDefaults.getDefaultCharset(), page, this);
	}

	/** Ends the program once its editor windows have closed. */
	void exit() {
		if (ComponentRegistry.closeAll())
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
		item(menu, "Save All", e -> ComponentRegistry.saveAll());
		menu.addSeparator();
		item(menu, "Exit", e -> exit());
		return menu;
	}

	private JMenu editMenu() {
		JMenu menu = new JMenu("Edit");
		return menu;
	}

	private JMenu projectMenu() {
		JMenu menu = new JMenu("Project");
		return menu;
	}

	private JMenu runMenu() {
		JMenu menu = new JMenu("Run");
		return menu;
	}

	private JMenu debugMenu() {
		JMenu menu = new JMenu("Debug");
		item(menu, "Disassemble Class File...", e -> ClassDisassembly.open(this));
		return menu;
	}

	private JMenu viewMenu() {
		JMenu menu = new JMenu("View");
		item(menu, "Graph Canvas", e -> new GraphWindow().setVisible(true));
		item(menu, "Open GML Graph...", e -> {
			GraphWindow window = new GraphWindow();
			window.setVisible(true);
			window.open();
		});
		return menu;
	}

	private JMenu toolsMenu() {
		JMenu menu = new JMenu("Tools");
		return menu;
	}

	private JMenu helpMenu() {
		JMenu menu = new JMenu("Help");
		return menu;
	}

	// plug-in tools (issue 11)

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
		currentProject = project;
		setTitle(ArgParser.getTitle() + " - " + project.getName());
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
			currentProject = open.isEmpty() ? null : open.get(0);
		}
		setTitle(ArgParser.getTitle() + (currentProject == null ? "" : " - " + currentProject.getName()));
	}

	void reopenProject(FileUtils2 project, boolean a, boolean b) {
		refreshProject(project);
	}

	void refreshProject(FileUtils2 project) {
		project.refresh();
	}
}
