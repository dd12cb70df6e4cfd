package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.undo.UndoManager;

/**
 * The text console of a {@link ConsolePanel}: the lines written to it, shown in a text pane, and
 * below them the line where the user types input for the running program (Enter sends it).
 * Lines written while the output is paused wait until it goes on. It is also the text of the
 * text panels (TextEditorPanel), which the user may edit, search and undo.
 */
class OutputPane extends JPanel implements OutputView {
	private static final class Line {
		String text;
		/** How it shows: bit 256 an error. */
		final int type;
		final long time = System.currentTimeMillis();

		Line(String text, int type) {
			this.text = text;
			this.type = type;
		}
	}

	private final List<Line> lines = new ArrayList<Line>();
	private final JTextPane text = new JTextPane() {
		@Override
		public boolean getScrollableTracksViewportWidth() {
			return wordWrap || getParent() != null && getUI().getPreferredSize(this).width <= getParent().getWidth();
		}
	};
	private final JTextField input = new JTextField();
	private int shown;
	private boolean paused;
	private boolean autoScroll = true;
	private boolean wordWrap;
	private boolean timestamps;
	private boolean cutLines;
	private boolean showSelections = true;
	private List<?> selections = new ArrayList<Object>();
	private final JScrollPane scroll;
	private int limit = 1000;
	private boolean lineNumbers;
	private File logFile;
	private Writer logWriter;
	/** Lines written that the text pane doesn't show yet. */
	boolean pendingUpdate;
	ConsolePanel owner;
	/** Whether the programs run write to it: it is the console's. */
	boolean programOutput;

	/** The console's text: its input line goes to the running program. */
	OutputPane(DialogHostCallbacks callbacks, String title) {
		this(callbacks, true, false, false, false, title);
		programOutput = true;
	}

	/**
	 * The text of a text panel, with an input line to the running program or not; with history, Up
	 * and Down in the input line bring back the lines sent; with echo, a line sent shows in the text;
	 * with notifications, text written while the panel is hidden brings its tab to the front.
	 */
	OutputPane(DialogHostCallbacks callbacks, boolean inputLine, boolean history, boolean echo, boolean notify,
			String title) {
		super(new BorderLayout());
		this.echo = echo;
		this.notify = notify;
		text.setEditable(false);
		input.setEnabled(false);
		input.setVisible(inputLine);
		input.addActionListener(e -> {
			String line = input.getText();
			input.setText("");
			inputs.add(line);
			inputIndex = inputs.size();
			if (this.echo)
				appendText(line + "\n");
			ComponentRegistry.sendInput(line);
		});
		if (history) {
			KeyBinding.bind(input.getInputMap(), KeyEvent.VK_UP, 0, input.getActionMap(), "previous", e -> selectPrevious());
			KeyBinding.bind(input.getInputMap(), KeyEvent.VK_DOWN, 0, input.getActionMap(), "next", e -> selectNext());
		}
		scroll = new JScrollPane(text);
		scroll.setPreferredSize(new Dimension(500, 180));
		add(scroll, BorderLayout.CENTER);
		add(input, BorderLayout.SOUTH);
		setName(title);
		input.setToolTipText(callbacks.getLabel());
		text.getDocument().addUndoableEditListener(e -> {
			if (!writing) {
				undoManager.addEdit(e.getEdit());
				fireUndoState();
			}
		});
		text.getDocument().addDocumentListener(new EditorListener(this::edited));
		text.addCaretListener(e -> {
			if (panel != null)
				panel.onLineChanged(text.getDocument().getDefaultRootElement().getElementIndex(e.getDot()));
		});
		text.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				clickedAt(text.viewToModel2D(e.getPoint()));
			}
		});
	}

	/** Adds a line; it shows at the next flush. */
	void writeText(String line, int flags, Charset charset) {
		lines.add(new Line(line, 0));
		pendingUpdate = true;
		if (logWriter != null) {
			try {
				logWriter.write(line + System.lineSeparator());
				logWriter.flush();
			} catch (IOException e) {
				MessageDialog.showWarning(this, e.getMessage());
				try {
					logWriter.close();
				} catch (IOException ignored) {
					// the writer is given up either way
				}
				logWriter = null;
			}
		}
	}

	/** Shows the lines written since the last flush, unless the output is paused. */
	void flushPending() {
		if (paused)
			return;
		Document doc = text.getDocument();
		writing = true;
		try {
			for (; shown < lines.size(); shown++) {
				Line line = lines.get(shown);
				doc.insertString(doc.getLength(), shownText(line) + (open && shown == lines.size() - 1 ? "" : "\n"),
					(line.type & 256) != 0 ? ERROR : null);
			}
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		} finally {
			writing = false;
		}
		undoManager.discardAllEdits();
		fireUndoState();
		pendingUpdate = false;
		applyStyles();
		if (autoScroll)
			scrollToBottom();
	}

	/** A line as shown: numbered, time-stamped or cut as the options say while the text is not edited. */
	private String shownText(Line line) {
		String s = line.text;
		if (text.isEditable())
			return s;
		if (cutLines && s.length() > getLimit())
			s = s.substring(0, getLimit()) + "...";
		if (timestamps)
			s = new SimpleDateFormat("HH:mm:ss ").format(new Date(line.time)) + s;
		if (lineNumbers)
			s = String.format("%5d  ", lines.indexOf(line) + 1) + s;
		return s;
	}

	boolean isBusy() {
		return paused;
	}

	void pauseOutput() {
		paused = !paused;
		flushPending();
	}

	/** Stops the program writing to this console. */
	void stopOutput() {
		ComponentRegistry.stop();
	}

	/** Lets go of held output: it shows now. */
	void release() {
		paused = false;
		flushPending();
	}

	void scrollToBottom() {
		text.setCaretPosition(text.getDocument().getLength());
	}

	@Override
	public void scrollToLine(int index) {
		Element root = text.getDocument().getDefaultRootElement();
		if (index >= 0 && index < root.getElementCount())
			text.setCaretPosition(root.getElement(index).getStartOffset());
	}

	void resetScroll() {
		text.setCaretPosition(0);
		if (autoScroll)
			scrollToBottom();
	}

	@Override
	public int getLineCount() {
		return lines.size();
	}

	@Override
	public String getLine(int index) {
		return lines.get(index).text;
	}

	void clearContents() {
		lines.clear();
		open = false;
		selections = new ArrayList<Object>();
		clearOutput();
	}

	/** Empties the text pane; the lines stay, to be shown again by {@link #flushOutput}. */
	void clearOutput() {
		writing = true;
		text.setText("");
		writing = false;
		shown = 0;
		text.getHighlighter().removeAllHighlights();
	}

	/** Shows all lines again. */
	void flushOutput() {
		flushPending();
		updateSelections();
	}

	void updateView() {
		revalidate();
		repaint();
	}

	/** Drops the first lines. */
	void dropLines(int count) {
		count = Math.min(count, lines.size());
		lines.subList(0, count).clear();
		Element root = text.getDocument().getDefaultRootElement();
		int shownDropped = Math.min(count, shown);
		writing = true;
		try {
			if (shownDropped > 0)
				text.getDocument().remove(0, root.getElement(shownDropped - 1).getEndOffset());
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		} finally {
			writing = false;
		}
		shown -= shownDropped;
	}

	void applyFormatting(EnumSet<FormatFlag> flags) {
		for (Line line : lines) {
			String s = line.text;
			if (flags.contains(FormatFlag.CSD_TO_SPACE) || flags.contains(FormatFlag.STRIP_CSD)) {
				StringBuilder sb = new StringBuilder();
				for (char c : s.toCharArray())
					if (c >= ' ' && c != 127)
						sb.append(c);
					else if (flags.contains(FormatFlag.CSD_TO_SPACE))
						sb.append(' ');
				s = sb.toString();
			}
			if (flags.contains(FormatFlag.STRIP_INDENT))
				s = s.stripLeading();
			if (flags.contains(FormatFlag.STRIP_FIXED))
				s = s.stripTrailing();
			line.text = s;
		}
		if (flags.contains(FormatFlag.BLACK_TEXT))
			text.setForeground(Color.BLACK);
		clearOutput();
		flushOutput();
	}

	/** Marks the line ranges, given as pairs of first and last line. */
	void setSelections(List<?> ranges) {
		selections = ranges;
		updateSelections();
	}

	void toggleSelection() {
		showSelections = !showSelections;
		updateSelections();
	}

	private void updateSelections() {
		text.getHighlighter().removeAllHighlights();
		if (!showSelections)
			return;
		Element root = text.getDocument().getDefaultRootElement();
		try {
			for (int i = 0; i + 1 < selections.size(); i += 2) {
				int first = (Integer) selections.get(i), last = (Integer) selections.get(i + 1);
				if (last >= shown)
					continue;
				text.getHighlighter().addHighlight(root.getElement(first).getStartOffset(),
					root.getElement(last).getEndOffset(), DefaultHighlighter.DefaultPainter);
			}
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Focuses the input line, or the text where there is none. */
	void focusEditor() {
		(input.isVisible() ? input : text).requestFocusInWindow();
	}

	/** Lets the user type input: a program is running. */
	void enableControls() {
		input.setEnabled(true);
	}

	void setAutoScrollEnabled(boolean enabled) {
		autoScroll = enabled;
	}

	void setWordWrap(boolean wrap) {
		wordWrap = wrap;
		text.revalidate();
	}

	void setShowTimestamps(boolean show) {
		timestamps = show;
		clearOutput();
		flushOutput();
	}

	void setOptions(boolean wrap, boolean showTimestamps) {
		setWordWrap(wrap);
		setShowTimestamps(showTimestamps);
	}

	/** Cuts the lines shown at the length limit, or not. */
	void handleAction(boolean cut) {
		cutLines = cut;
		clearOutput();
		flushOutput();
	}

	int getLimit() {
		return limit;
	}

	/** Writes each line from now on to the log file as well. */
	void startLogging(File logDir, String filename, FileUtils2 project, File site) {
		logFile = new File(logDir, filename);
		try {
			if (logWriter != null)
				logWriter.close();
			logWriter = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8);
		} catch (IOException e) {
			MessageDialog.showWarning(this, e.getMessage());
		}
	}

	/** Writes all lines to the log file. */
	void writeLog() {
		if (logFile == null)
			return;
		try (Writer w = new OutputStreamWriter(new FileOutputStream(logFile), StandardCharsets.UTF_8)) {
			for (Line line : lines)
				w.write(line.text + System.lineSeparator());
		} catch (IOException e) {
			MessageDialog.showWarning(this, e.getMessage());
		}
	}

	Action[] getActions() {
		return text.getActions();
	}

	/** The menu item that finds text in the console. */
	JMenuItem getSearchItem() {
		JMenuItem item = new JMenuItem("Find...");
		item.addActionListener(e -> showSearch());
		return item;
	}

	/** Asks for a text and selects where it is next. */
	void showSearch() {
		String s = JOptionPane.showInputDialog(this, "Find:", searchText);
		if (s == null || s.isEmpty())
			return;
		searchText = s;
		search(true);
	}

	/** Selects the text searched for last where it is next, or before the selection; from the other end at the end. */
	void search(boolean forward) {
		if (searchText == null)
			return;
		String all = text.getText();
		int from = forward ? all.indexOf(searchText, text.getSelectionEnd())
			: all.lastIndexOf(searchText, text.getSelectionStart() - 1);
		if (from < 0)
			from = forward ? all.indexOf(searchText) : all.lastIndexOf(searchText);
		if (from >= 0)
			text.select(from, from + searchText.length());
	}

	void setPopupMenu(JPopupMenu menu) {
		text.setComponentPopupMenu(menu);
	}

	void setOwner(ConsolePanel owner) {
		this.owner = owner;
	}

	// ---- the text of a text panel (TextEditorPanel): typed text, undo, search, styles, files ----

	private static final SimpleAttributeSet ERROR = new SimpleAttributeSet(), LINK = new SimpleAttributeSet();

	static {
		StyleConstants.setForeground(ERROR, Color.RED);
		StyleConstants.setForeground(LINK, Color.BLUE);
		StyleConstants.setUnderline(LINK, true);
	}

	private TextEditorPanel panel;
	private boolean notify;
	private boolean echo;
	/** The lines sent from the input line, and the one Up/Down is at. */
	private final List<String> inputs = new ArrayList<String>();
	private int inputIndex;
	private final UndoManager undoManager = new UndoManager();
	private final List<UndoStateListener> undoListeners = new ArrayList<UndoStateListener>();
	private final List<TextStyle> styles = new ArrayList<TextStyle>();
	/** Whether the last line has no line end yet. */
	private boolean open;
	/** While set, changes of the text are the pane's own, not the user's. */
	private boolean writing;
	private int updates;
	private String searchText;
	private String filterRegex;

	void setPanel(TextEditorPanel panel) {
		this.panel = panel;
	}

	/** Adds text as it comes, lines or part of one; the type's bit 256 shows it as an error. */
	void appendChars(char[] chars, int length, int type) {
		String s = new String(chars, 0, length);
		if (open && shown == lines.size() && shown > 0) {
			Element root = text.getDocument().getDefaultRootElement();
			writing = true;
			try {
				int start = root.getElement(shown - 1).getStartOffset();
				text.getDocument().remove(start, text.getDocument().getLength() - start);
			} catch (BadLocationException e) {
				throw new IllegalStateException(e);
			} finally {
				writing = false;
			}
			shown--;
		}
		String[] parts = s.split("\n", -1);
		for (int i = 0; i < parts.length; i++)
			if (i == 0 && open)
				lines.get(lines.size() - 1).text += parts[0];
			else if (i < parts.length - 1 || !parts[i].isEmpty())
				lines.add(new Line(parts[i], type));
		open = !parts[parts.length - 1].isEmpty();
		pendingUpdate = true;
		if (updates == 0)
			flushPending();
		if (notify && panel != null && !panel.isShowing() && Dialogs.getInstance().indexOfComponent(panel) >= 0)
			Dialogs.getInstance().setSelectedComponent(panel);
	}

	void appendText(String s) {
		appendChars(s.toCharArray(), s.length(), 0);
	}

	/** Holds what is written back until {@link #endUpdate}. */
	void beginUpdate() {
		updates++;
	}

	void endUpdate() {
		if (--updates == 0)
			flushPending();
	}

	/** Shows the lines anew. */
	void refresh() {
		clearOutput();
		flushOutput();
	}

	/** The user changed the text: its lines are the text now. */
	private void edited() {
		if (writing)
			return;
		lines.clear();
		String all = text.getText();
		for (String s : all.split("\n", -1))
			lines.add(new Line(s, 0));
		open = !all.endsWith("\n");
		if (!open)
			lines.remove(lines.size() - 1);
		shown = lines.size();
	}

	void setEditable(boolean editable) {
		text.setEditable(editable);
		refresh();
	}

	/** 0: the text is edited; 1: it is played back and stays as it is. */
	void setMode(int mode) {
		setEditable(mode == 0);
	}

	void selectAll() {
		text.selectAll();
	}

	void setLineNumbers(boolean shown) {
		lineNumbers = shown;
		refresh();
	}

	/** The line length limit and the wrap, time stamp and cut options of the text. */
	void setViewOptions(int limit, boolean wrap, boolean showTimestamps, boolean cut) {
		this.limit = limit;
		wordWrap = wrap;
		timestamps = showTimestamps;
		cutLines = cut;
		refresh();
	}

	/** Shows the text in the font of the settings. */
	void setDocumentOptions(RenderContext settings) {
		text.setFont(new Font((String) settings.getOption(RenderContext.FONT_NAME), Font.PLAIN,
			((Number) settings.getOption(RenderContext.FONT_SIZE)).intValue()));
	}

	/** The first line the view shows. */
	int getFirstLine() {
		int offset = text.viewToModel2D(scroll.getViewport().getViewPosition());
		return Math.max(0, text.getDocument().getDefaultRootElement().getElementIndex(offset));
	}

	/** Scrolls to the last line that reads so. */
	void showLine(String line) {
		for (int i = lines.size() - 1; i >= 0; i--)
			if (lines.get(i).text.equals(line)) {
				scrollToLine(i);
				return;
			}
	}

	void scrollToEdge(boolean end) {
		text.setCaretPosition(end ? text.getDocument().getLength() : 0);
	}

	/** Asks for a line number and goes there. */
	void showGoTo() {
		String s = JOptionPane.showInputDialog(this, "Line:");
		try {
			if (s != null)
				scrollToLine(Integer.parseInt(s.trim()) - 1);
		} catch (NumberFormatException e) {
			// not a number: stay
		}
	}

	void clearHighlights() {
		setSelections(new ArrayList<Object>());
	}

	/** With the filter on, the lines matching a regular expression the user gives are marked. */
	void setFilterMode(boolean on) {
		filterRegex = on ? JOptionPane.showInputDialog(this, "Mark lines matching:", filterRegex) : null;
		if (filterRegex != null && panel != null)
			panel.restoreSelection();
		else
			clearHighlights();
	}

	String getFilterRegex() {
		return filterRegex;
	}

	/** Types a character into the input line, or the text where there is none; then focuses it, or not. */
	void typeChar(char c, boolean focus) {
		(input.isVisible() ? input : text).replaceSelection(String.valueOf(c));
		if (focus)
			focusEditor();
	}

	/** Brings the line sent before the one shown into the input line. */
	void selectPrevious() {
		if (inputIndex > 0)
			input.setText(inputs.get(--inputIndex));
	}

	void selectNext() {
		if (inputIndex < inputs.size())
			inputIndex++;
		input.setText(inputIndex < inputs.size() ? inputs.get(inputIndex) : "");
	}

	void setNotificationsEnabled(boolean enabled) {
		notify = enabled;
	}

	/** Files dropped on the text go to the callback. */
	@SuppressWarnings("unchecked")
	void setCallback(Callback2 callback) {
		new DropTarget(text, DnDConstants.ACTION_COPY, new DropTargetAdapter() {
			@Override
			public void drop(DropTargetDropEvent e) {
				if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					e.rejectDrop();
					return;
				}
				e.acceptDrop(DnDConstants.ACTION_COPY);
				try {
					callback.accept((List<File>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor));
					e.dropComplete(true);
				} catch (UnsupportedFlavorException | IOException ex) {
					e.dropComplete(false);
				}
			}
		});
	}

	/** Marks the text each style's pattern matches; a click on a mark goes to the style. */
	void applyStyle(TextStyle style) {
		styles.add(style);
		applyStyles();
	}

	private void applyStyles() {
		writing = true;
		forEachMatch((style, m) -> {
			text.getStyledDocument().setCharacterAttributes(m.start(), m.end() - m.start(), LINK, false);
			return true;
		});
		writing = false;
	}

	private void clickedAt(int offset) {
		forEachMatch((style, m) -> {
			if (offset < m.start() || offset >= m.end())
				return true;
			String shown = style.onMatch(m);
			if (shown != null)
				AppContext.showMessage(shown, null, 0);
			return false;
		});
	}

	/** Hands each match of the styles' patterns in the text to the action, while it says go on. */
	private void forEachMatch(BiPredicate<TextStyle, Matcher> action) {
		String all = text.getText();
		for (TextStyle style : styles) {
			Pattern p = style.getPattern();
			for (Matcher m = p == null ? null : p.matcher(all); m != null && m.find(); )
				if (m.end() > m.start() && !action.test(style, m))
					return;
		}
	}

	void addUndoStateListener(UndoStateListener listener) {
		undoListeners.add(listener);
	}

	private void fireUndoState() {
		for (UndoStateListener listener : undoListeners)
			listener.undoStateChanged(this);
	}

	boolean canUndo() {
		return undoManager.canUndo();
	}

	boolean canRedo() {
		return undoManager.canRedo();
	}

	String getUndoName() {
		return undoManager.getUndoPresentationName();
	}

	String getRedoName() {
		return undoManager.getRedoPresentationName();
	}

	void undo() {
		if (undoManager.canUndo())
			undoManager.undo();
		fireUndoState();
	}

	void redo() {
		if (undoManager.canRedo())
			undoManager.redo();
		fireUndoState();
	}

	/** Shows a file's text; writing the log writes the text back to it. */
	void openFile(File file, String name, FileUtils2 project, File baseDir, PathCallback sink) {
		File f = file.isAbsolute() || baseDir == null ? file : new File(baseDir, file.getPath());
		try {
			String s = Files.readString(f.toPath(), ComponentRegistry.getCharset(f));
			clearContents();
			logFile = f;
			setName(name);
			appendText(s);
		} catch (IOException e) {
			MessageDialog.showWarning(this, e.getMessage());
		}
	}

	/** Writes the lines in the charset. */
	void saveTo(OutputStream stream, Charset charset) {
		Writer w = new OutputStreamWriter(stream, charset);
		try {
			for (Line line : lines)
				w.write(line.text + System.lineSeparator());
			w.flush();
		} catch (IOException e) {
			MessageDialog.showWarning(this, e.getMessage());
		}
	}

	String getText() {
		return text.getText();
	}

	StyledDocument getStyledDocument() {
		return text.getStyledDocument();
	}
}
