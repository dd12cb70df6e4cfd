package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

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

/**
 * The text console of a {@link ConsolePanel}: the lines written to it, shown in a text pane, and
 * below them the line where the user types input for the running program (Enter sends it).
 * Lines written while the output is paused wait until it goes on.
 */
class OutputPane extends JPanel implements OutputView {
	private static final class Line {
		String text;
		final long time = System.currentTimeMillis();

		Line(String text) {
			this.text = text;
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
	private File logFile;
	private Writer logWriter;
	/** Lines written that the text pane doesn't show yet. */
	boolean pendingUpdate;
	ConsolePanel owner;

	OutputPane(DialogHostCallbacks callbacks, String title) {
		super(new BorderLayout());
		text.setEditable(false);
		input.setEnabled(false);
		input.addActionListener(e -> {
			String line = input.getText();
			input.setText("");
			ComponentRegistry.sendInput(line);
		});
		JScrollPane scroll = new JScrollPane(text);
		scroll.setPreferredSize(new Dimension(500, 180));
		add(scroll, BorderLayout.CENTER);
		add(input, BorderLayout.SOUTH);
		setName(title);
		input.setToolTipText(callbacks.getLabel());
	}

	/** Adds a line; it shows at the next flush. */
	void writeText(String line, int flags, Charset charset) {
		lines.add(new Line(line));
		pendingUpdate = true;
		if (logWriter != null) {
			try {
				logWriter.write(line + System.lineSeparator());
				logWriter.flush();
			} catch (IOException e) {
				logWriter = null;
			}
		}
	}

	/** Shows the lines written since the last flush, unless the output is paused. */
	void flushPending() {
		if (paused)
			return;
		Document doc = text.getDocument();
		try {
			for (; shown < lines.size(); shown++) {
				Line line = lines.get(shown);
				doc.insertString(doc.getLength(), shownText(line) + "\n", null);
			}
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
		pendingUpdate = false;
		if (autoScroll)
			scrollToBottom();
	}

	private String shownText(Line line) {
		String s = line.text;
		if (cutLines && s.length() > getLimit())
			s = s.substring(0, getLimit()) + "...";
		if (timestamps)
			s = new SimpleDateFormat("HH:mm:ss ").format(new Date(line.time)) + s;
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
		if (index < root.getElementCount())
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
		selections = new ArrayList<Object>();
		clearOutput();
	}

	/** Empties the text pane; the lines stay, to be shown again by {@link #flushOutput}. */
	void clearOutput() {
		text.setText("");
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
		try {
			if (shownDropped > 0)
				text.getDocument().remove(0, root.getElement(shownDropped - 1).getEndOffset());
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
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

	void focusEditor() {
		input.requestFocusInWindow();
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
		return 1000;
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
		item.addActionListener(e -> {
			String s = JOptionPane.showInputDialog(this, "Find:");
			if (s == null || s.isEmpty())
				return;
			String all = text.getText();
			int from = all.indexOf(s, text.getSelectionEnd());
			if (from < 0)
				from = all.indexOf(s);
			if (from >= 0)
				text.select(from, from + s.length());
		});
		return item;
	}

	void setPopupMenu(JPopupMenu menu) {
		text.setComponentPopupMenu(menu);
	}

	void setOwner(ConsolePanel owner) {
		this.owner = owner;
	}
}
