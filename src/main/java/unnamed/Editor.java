package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;

/**
 * The source code view: the text with a style for each character, coloured by the lexer of its
 * kind of source (the mode of its RenderContext). Characters styled 0x200 are the structure
 * CodeFormatter lays around the code; clear() takes them out again.
 */
public class Editor extends JPanel
{
	static long lastPressTime;
	private static final int DEFAULT_FONT_SIZE = 13;

	/** The font editors start in, for reports. */
	static String getText()
	{
		return Font.MONOSPACED + ' ' + DEFAULT_FONT_SIZE;
	}
	private static final int JUSTIFY_WIDTH = 80;
	// colours of the style indexes the lexers write: string, keyword, comment, number,
	// operator, identifier; 13 to 15 are brackets
	static final Color[] COLORS = new Color[64];

	static
	{
		COLORS[1] = new Color(0, 128, 0);
		COLORS[2] = new Color(0, 0, 192);
		COLORS[3] = new Color(128, 128, 128);
		COLORS[4] = new Color(160, 80, 0);
		COLORS[5] = new Color(128, 0, 128);
		COLORS[13] = COLORS[14] = COLORS[15] = new Color(160, 0, 0);
	}

	final RenderContext context;
	final JTextPane area;
	final UndoManager undo = new UndoManager();
	String name;
	boolean modified;
	private final StyledDocument document;
	private final RangeFormatter lexer;
	private char[] styles = new char[0];
	private int fontSize = DEFAULT_FONT_SIZE;
	private boolean paragraphMarks;
	private boolean recolouring;
	private boolean replaying;
	private String removed;
	private boolean refreshQueued;
	private CompoundEdit compound;

	public Editor(RenderContext context)
	{
		super(new BorderLayout());
		this.context = context;
		int kind = context.getMode();
		lexer = kind >= 0 && kind < CharMapper.getKindCount() ? Language.values()[kind].newLexer() : null;
		area = new JTextPane(new DefaultStyledDocument()
		{
			@Override
			public void remove(int offset, int length) throws BadLocationException
			{
				removed = getText(offset, length);
				super.remove(offset, length);
			}
		})
		{
			@Override
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				if (paragraphMarks)
					paintParagraphMarks(g);
			}
		};
		area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, fontSize));
		document = area.getStyledDocument();
		document.addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				char[] grown = new char[styles.length + e.getLength()];
				System.arraycopy(styles, 0, grown, 0, e.getOffset());
				System.arraycopy(styles, e.getOffset(), grown, e.getOffset() + e.getLength(),
						styles.length - e.getOffset());
				styles = grown;
				edited();
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				char[] shrunk = new char[styles.length - e.getLength()];
				System.arraycopy(styles, 0, shrunk, 0, e.getOffset());
				System.arraycopy(styles, e.getOffset() + e.getLength(), shrunk, e.getOffset(),
						shrunk.length - e.getOffset());
				styles = shrunk;
				edited();
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		document.addUndoableEditListener(e -> {
			// colouring is no edit of the text
			if (recolouring || replaying || e.getEdit() instanceof AbstractDocument.DefaultDocumentEvent d
					&& d.getType() == DocumentEvent.EventType.CHANGE)
				return;
			javax.swing.undo.UndoableEdit edit = e.getEdit() instanceof AbstractDocument.DefaultDocumentEvent d
					? new TextEdit(d) : e.getEdit();
			if (compound != null)
				compound.addEdit(edit);
			else
				undo.addEdit(edit);
		});
		add(new JScrollPane(area), BorderLayout.CENTER);
		bindKeys();
	}

	private void bindKeys()
	{
		int menu = area.getToolkit().getMenuShortcutKeyMaskEx();
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_Z, menu), new UndoAction(area, undo));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_Y, menu), new RedoAction(area, undo));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_UP, menu), new ThrottledScrollUpAction(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, menu), new ScrollDownAction(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_0, menu), new ScrollZeroAction(this));
	}

	private void bind(KeyStroke key, javax.swing.Action action)
	{
		area.getInputMap().put(key, action);
		area.getActionMap().put(action, action);
	}

	private void edited()
	{
		modified = true;
		if (refreshQueued)
			return;
		refreshQueued = true;
		SwingUtilities.invokeLater(this::refresh);
	}

	/** Shows the text with the given styles; modified: whether it differs from its file, undoable: whether the change can be undone. */
	public void transform(char[] text, char[] textStyles, int length, String sourceName, boolean modified,
			boolean undoable)
	{
		name = sourceName;
		if (!undoable)
			compound = new CompoundEdit();
		try
		{
			replace(0, document.getLength(), new String(text, 0, length));
		}
		finally
		{
			if (!undoable)
			{
				compound = null;
				undo.discardAllEdits();
			}
		}
		System.arraycopy(textStyles, 0, styles, 0, length);
		this.modified = modified;
		refresh();
	}

	/** The characters of the text (no terminator). */
	public char[] getChars()
	{
		return text(0, document.getLength()).toCharArray();
	}

	private String text(int offset, int length)
	{
		try
		{
			return document.getText(offset, length);
		}
		catch (BadLocationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An insert or removal, undone and redone by its place and text alone: colouring splits and
	 * joins the document's elements, so the document's own edit, which names them, can't be replayed.
	 */
	private final class TextEdit extends AbstractUndoableEdit
	{
		private final int offset;
		private final String text;
		private final boolean inserted;
		private final String name;

		TextEdit(AbstractDocument.DefaultDocumentEvent event)
		{
			offset = event.getOffset();
			inserted = event.getType() == DocumentEvent.EventType.INSERT;
			text = inserted ? text(offset, event.getLength()) : removed;
			name = event.getPresentationName();
		}

		@Override
		public String getPresentationName()
		{
			return name;
		}

		@Override
		public void undo()
		{
			super.undo();
			apply(!inserted);
		}

		@Override
		public void redo()
		{
			super.redo();
			apply(inserted);
		}

		private void apply(boolean insert)
		{
			replaying = true;
			try
			{
				if (insert)
					document.insertString(offset, text, null);
				else
					document.remove(offset, text.length());
			}
			catch (BadLocationException e)
			{
				throw new CannotUndoException();
			}
			finally
			{
				replaying = false;
			}
		}
	}

	/** Runs the lexer over the text and colours it by the styles it writes. */
	public void refresh()
	{
		refreshQueued = false;
		char[] text = getChars();
		if (text.length != styles.length)
			styles = Arrays.copyOf(styles, text.length);
		if (lexer != null)
			lexer.tokenize(context, text, styles, 0, text.length, ScanMode.of(0), ScanMode.of(0), null);
		recolouring = true;
		try
		{
			for (int start = 0; start < text.length; )
			{
				int end = start + 1;
				while (end < text.length && styleKey(styles[end]) == styleKey(styles[start]))
					end++;
				SimpleAttributeSet attributes = new SimpleAttributeSet();
				StyleConstants.setForeground(attributes, colorOf(styles[start]));
				StyleConstants.setBold(attributes, (styles[start] & 0x3f) == 2);
				document.setCharacterAttributes(start, end - start, attributes, true);
				start = end;
			}
		}
		finally
		{
			recolouring = false;
		}
	}

	private static int styleKey(char style)
	{
		return style & 0x23f;
	}

	private Color colorOf(char style)
	{
		if ((style & 0x200) != 0)
			return Color.LIGHT_GRAY;
		Color c = COLORS[style & 0x3f];
		return c != null ? c : area.getForeground();
	}

	/** Paints again in the current look and feel. */
	public void redraw()
	{
		SwingUtilities.updateComponentTreeUI(this);
		area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, fontSize));
		refresh();
		repaint();
	}

	/** Takes the selection away; the caret stays where it is. */
	public void clearSelection()
	{
		area.setCaretPosition(area.getCaretPosition());
	}

	/** Forgets the edit history and the modified state. */
	public void reset()
	{
		undo.discardAllEdits();
		modified = false;
	}

	/** Takes out the structure that format() laid around the code. */
	public void clear()
	{
		char[] text = getChars();
		char[] kept = new char[text.length];
		char[] keptStyles = new char[text.length];
		int n = 0;
		for (int i = 0; i < text.length; i++)
			if ((styles[i] & 0x200) == 0)
			{
				keptStyles[n] = styles[i];
				kept[n++] = text[i];
			}
		if (n != text.length)
			transform(kept, keptStyles, n, name, true, true);
	}

	/**
	 * Lays the text out in the structure view: XML is parsed for its structure first, a kind
	 * with a style is checked by it first.
	 */
	public void format()
	{
		clear();
		char[] text = getChars();
		int length = text.length;
		char[] source = Arrays.copyOf(text, length + 1);
		ByteCode.start(length);
		int kind = context.getMode();
		String error = null;
		if (kind == Language.XML.ordinal())
			error = ParseRunner.runParse(CharsetDefaults.getInstance(), source, length, name);
		else if (kind >= 0 && kind < CharMapper.getKindCount() && Language.values()[kind].style != null)
			error = Language.values()[kind].style.format(CharsetDefaults.getInstance(), source, length, name);
		if (error != null)
		{
			showError(error);
			return;
		}
		FormatResult result = CodeFormatter.format(context, source, length, ByteCode.getLinks());
		transform(result.text, result.styles, result.length, name, true, true);
	}

	void showError(String message)
	{
		MessageDialog.showWarning(this, message);
	}

	/** Fills the lines of the selection (else of the caret's paragraph) up to the right margin. */
	public void justify()
	{
		Element root = document.getDefaultRootElement();
		int first = root.getElementIndex(area.getSelectionStart());
		int last = root.getElementIndex(Math.max(area.getSelectionStart(), area.getSelectionEnd() - 1));
		if (area.getSelectionStart() == area.getSelectionEnd())
		{
			while (first > 0 && !lineText(first - 1).isBlank())
				first--;
			while (last + 1 < root.getElementCount() && !lineText(last + 1).isBlank())
				last++;
		}
		String firstLine = lineText(first);
		String indent = firstLine.substring(0, firstLine.length() - firstLine.stripLeading().length());
		StringBuilder filled = new StringBuilder(indent);
		int column = indent.length();
		boolean lineStart = true;
		for (int line = first; line <= last; line++)
			for (String word : lineText(line).trim().split("\\s+"))
			{
				if (word.isEmpty())
					continue;
				if (!lineStart && column + 1 + word.length() > JUSTIFY_WIDTH)
				{
					filled.append('\n').append(indent);
					column = indent.length();
					lineStart = true;
				}
				if (!lineStart)
				{
					filled.append(' ');
					column++;
				}
				filled.append(word);
				column += word.length();
				lineStart = false;
			}
		int start = root.getElement(first).getStartOffset();
		int end = Math.min(root.getElement(last).getEndOffset() - 1, document.getLength());
		replace(start, end - start, filled.toString());
	}

	private String lineText(int line)
	{
		Element e = document.getDefaultRootElement().getElement(line);
		try
		{
			return document.getText(e.getStartOffset(), Math.min(e.getEndOffset() - 1, document.getLength()) - e.getStartOffset());
		}
		catch (BadLocationException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/** Shows or hides a mark at the end of each paragraph (line). */
	public void toggleParagraph()
	{
		paragraphMarks = !paragraphMarks;
		area.repaint();
	}

	private void paintParagraphMarks(Graphics g)
	{
		Rectangle clip = g.getClipBounds();
		g.setColor(Color.LIGHT_GRAY);
		Element root = document.getDefaultRootElement();
		for (int i = 0; i < root.getElementCount(); i++)
		{
			try
			{
				Rectangle2D r = area.modelToView2D(root.getElement(i).getEndOffset() - 1);
				if (r != null && (clip == null || r.getMaxY() >= clip.y && r.getY() <= clip.getMaxY()))
					g.drawString("\u00b6", (int) r.getX() + 1,
							(int) r.getY() + g.getFontMetrics().getAscent());
			}
			catch (BadLocationException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	/** Puts open and close around the selection; block: on lines of their own around whole lines. */
	public void encloseSelection(String open, String close, boolean block, Filter kind)
	{
		int start = area.getSelectionStart();
		int end = area.getSelectionEnd();
		try
		{
			String selected = document.getText(start, end - start);
			if (block)
			{
				Element root = document.getDefaultRootElement();
				Element firstLine = root.getElement(root.getElementIndex(start));
				String line = lineText(root.getElementIndex(start));
				String indent = line.substring(0, line.length() - line.stripLeading().length());
				start = firstLine.getStartOffset();
				int lastLine = root.getElementIndex(Math.max(start, end - 1));
				end = Math.min(root.getElement(lastLine).getEndOffset(), document.getLength());
				selected = document.getText(start, end - start);
				if (!selected.endsWith("\n"))
					selected += "\n";
				replace(start, end - start, indent + open + "\n" + selected + indent + close + "\n");
			}
			else
				replace(start, end - start, open + selected + close);
		}
		catch (BadLocationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Replaces a range of the text as one edit. */
	void replace(int offset, int length, String text)
	{
		CompoundEdit outer = compound;
		if (outer == null)
			compound = new CompoundEdit();
		try
		{
			document.remove(offset, length);
			document.insertString(offset, text, null);
		}
		catch (BadLocationException e)
		{
			throw new IllegalStateException(e);
		}
		finally
		{
			if (outer == null)
			{
				compound.end();
				undo.addEdit(compound);
				compound = null;
			}
		}
	}

	/** Makes the font larger, smaller or the default size. */
	public void navigate(Message message)
	{
		fontSize = message == Message.UP ? fontSize + 1
				: message == Message.DOWN ? Math.max(6, fontSize - 1) : DEFAULT_FONT_SIZE;
		area.setFont(area.getFont().deriveFont((float) fontSize));
	}

	/** Asks for a line (and column) and puts the caret there. */
	public void goToLine()
	{
		int[] place = GoToLineDialog.showDialog(this);
		if (place != null)
			showLine(place[0], place[1]);
	}

	/** Puts the caret at the start of the given line (from 1) and column (from 1, or -1). */
	public void showLine(int line, int column)
	{
		Element root = document.getDefaultRootElement();
		Element e = root.getElement(Math.max(0, Math.min(line, root.getElementCount()) - 1));
		int offset = e.getStartOffset() + Math.max(0, column - 1);
		area.setCaretPosition(Math.min(offset, e.getEndOffset() - 1));
		area.requestFocusInWindow();
	}
}
