package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Manifest;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * The launch manager and window registry: one per open source, with the static registry of
 * them all. Its members are filled by the areas that use them.
 */
class ComponentRegistry {

	// editor side: the editor window of one source file

	private static final List<ComponentRegistry> sources = new ArrayList<>();
	Editor editor;
	JFrame activeWindow;
	File file;
	Charset charset;
	// the file starts with a byte order mark, written again on save
	boolean bom;

	private ComponentRegistry(int kind) {
		editor = new Editor(new RenderContext(kind));
		activeWindow = new JFrame();
		activeWindow.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		activeWindow.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		activeWindow.getContentPane().add(editor, BorderLayout.CENTER);
		activeWindow.setJMenuBar(createMenus());
		activeWindow.setSize(700, 600);
		activeWindow.setLocationByPlatform(true);
		synchronized (sources) {
			sources.add(this);
		}
	}

	/** The registry of the open source file, or null. */
	static ComponentRegistry find(File file) {
		File canonical = canonical(file);
		synchronized (sources) {
			for (ComponentRegistry r : sources)
				if (r.file != null && r.file.equals(canonical))
					return r;
		}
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
			char[] text;
			DecodeResult decoded;
			try {
				byte[] bytes = Files.readAllBytes(file.toPath());
				decoded = CharsetUtil.decode(bytes, 0, bytes.length, charset);
				CharBuffer chars = decoded.getDecoded();
				text = new char[chars.remaining()];
				chars.get(text);
			}
			catch (IOException | CodingException e) {
				JOptionPane.showMessageDialog(parent, ExceptionFormatter.format(e), null, JOptionPane.WARNING_MESSAGE);
				return null;
			}
			r = new ComponentRegistry(kind >= 0 ? kind : CharMapper.findKind(file));
			r.file = canonical(file);
			r.charset = decoded.getBomCharset() != null ? decoded.getBomCharset() : charset;
			r.bom = decoded.isBomFound();
			r.editor.transform(text, new char[text.length], text.length, file.getName(), false, false);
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
		try {
			byte[] bytes = Files.readAllBytes(file.toPath());
			CharBuffer chars = CharsetUtil.decode(bytes, 0, bytes.length, charset).getDecoded();
			char[] text = new char[chars.remaining()];
			chars.get(text);
			editor.transform(text, new char[text.length], text.length, file.getName(), false, false);
		}
		catch (IOException | CodingException e) {
			JOptionPane.showMessageDialog(activeWindow, ExceptionFormatter.format(e), null, JOptionPane.WARNING_MESSAGE);
		}
	}

	private static File canonical(File file) {
		try {
			return file.getCanonicalFile();
		}
		catch (IOException e) {
			return file.getAbsoluteFile();
		}
	}

	/** Shows the window in front. */
	void setActive(boolean active) {
		activeWindow.setVisible(active);
		if (active)
			activeWindow.toFront();
	}

	private void updateTitle() {
		activeWindow.setTitle(file != null ? file.getPath() : CharMapper.getKindName(editor.context.getMode()));
	}

	/** Writes the text to the file; asks for one where it has none. */
	boolean save() {
		if (file == null)
			return saveAs();
		char[] text = editor.getChars();
		try {
			ByteBuffer bytes = CharsetUtil.encode(text, 0, text.length, charset);
			byte[] mark = bom ? CharsetUtil.getBom(charset) : null;
			try (OutputStream out = Files.newOutputStream(file.toPath())) {
				if (mark != null)
					out.write(mark);
				out.write(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.remaining());
			}
		}
		catch (IOException | CodingException e) {
			JOptionPane.showMessageDialog(activeWindow, ExceptionFormatter.format(e), null, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		editor.modified = false;
		return true;
	}

	/** Writes the text to a file the user picks, which it is then the source of. */
	boolean saveAs() {
		JFileChooser chooser = new JFileChooser(file);
		return chooser.showSaveDialog(activeWindow) == JFileChooser.APPROVE_OPTION
				&& saveAs(chooser.getSelectedFile());
	}

	boolean saveAs(File target) {
		File chosen = canonical(target);
		ComponentRegistry other = find(chosen);
		if (other != null && other != this) {
			JOptionPane.showMessageDialog(activeWindow, chosen.getPath(), null, JOptionPane.WARNING_MESSAGE);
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
			int choice = JOptionPane.showConfirmDialog(activeWindow, activeWindow.getTitle(), null,
					JOptionPane.YES_NO_CANCEL_OPTION);
			if (choice == JOptionPane.CANCEL_OPTION || choice == JOptionPane.CLOSED_OPTION
					|| choice == JOptionPane.YES_OPTION && !save())
				return false;
		}
		synchronized (sources) {
			sources.remove(this);
		}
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
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
			open(chooser.getSelectedFile(), -1, CharsetDefaults.getDefaultCharset(), -1, parent);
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
		AppContext.item(fileMenu, "Close", e -> close());
		bar.add(fileMenu);
		JMenu editMenu = new JMenu("Edit");
		AppContext.item(editMenu, "Undo", new UndoAction(editor.area, editor.undo));
		AppContext.item(editMenu, "Redo", new RedoAction(editor.area, editor.undo));
		AppContext.item(editMenu, "Go to Line...", e -> {
			int[] at = GoToLineDialog.showDialog(activeWindow);
			if (at != null)
				editor.showLine(at[0], at[1]);
		}).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, menuKey));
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
		return bar;
	}

	//// run: compiles with the JDK's javac and runs with its java, in the main window's console ////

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
	static Charset getCharset(File file) {
		ComponentRegistry r = find(file);
		return r != null ? r.charset : CharsetDefaults.getDefaultCharset();
	}
}
