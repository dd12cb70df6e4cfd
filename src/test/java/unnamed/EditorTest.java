package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorTest {

	private static Color colourAt(Editor editor, int offset) {
		StyledDocument doc = editor.area.getStyledDocument();
		return StyleConstants.getForeground(doc.getCharacterElement(offset).getAttributes());
	}

	/** Open a source file, edit it, save it under another name, reopen that. */
	@Test
	void openEditSaveAsReopen(@TempDir Path dir) throws Exception {
		File source = dir.resolve("A.java").toFile();
		Files.writeString(source.toPath(), "class A {\n}\n");
		File copy = dir.resolve("B.java").toFile();
		SwingUtilities.invokeAndWait(() -> {
			ComponentRegistry r = ComponentRegistry.open(source, -1, StandardCharsets.UTF_8, -1, null);
			assertSame(r, ComponentRegistry.find(source));
			assertFalse(r.editor.modified);
			r.editor.area.setCaretPosition(0);
			r.editor.area.replaceSelection("// B\n");
			assertTrue(r.editor.modified);
			assertTrue(r.saveAs(copy));
			assertFalse(r.editor.modified);
			assertTrue(r.close());
			assertNull(ComponentRegistry.find(copy));
			ComponentRegistry again = ComponentRegistry.open(copy, -1, StandardCharsets.UTF_8, 2, null);
			assertEquals("// B\nclass A {\n}\n", new String(again.editor.getChars()));
			assertEquals(5, again.editor.area.getCaretPosition());
			assertTrue(again.close());
		});
		assertEquals("class A {\n}\n", Files.readString(source.toPath()));
	}

	/** Each kind of source is coloured by its own lexer. */
	@Test
	void colouredByKind(@TempDir Path dir) throws Exception {
		String[][] files = {
			{ "a.java", "int x; // note\n", "8" },
			{ "a.py", "x = 1 # note\n", "7" },
			{ "a.kt", "val x = 1 // note\n", "11" },
			{ "a.xml", "<a><!-- note --></a>\n", "8" },
		};
		for (String[] f : files) {
			File file = dir.resolve(f[0]).toFile();
			Files.writeString(file.toPath(), f[1]);
			SwingUtilities.invokeAndWait(() -> {
				ComponentRegistry r = ComponentRegistry.open(file, -1, StandardCharsets.UTF_8, -1, null);
				assertEquals(Editor.COLORS[3], colourAt(r.editor, Integer.parseInt(f[2])), f[0]);
				assertFalse(Editor.COLORS[3].equals(colourAt(r.editor, 0)), f[0]);
				assertTrue(r.close());
			});
		}
	}

	private static void click(ComponentRegistry r, String menu, String item) {
		javax.swing.JMenuBar bar = r.activeWindow.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i).getText().equals(menu))
				for (java.awt.Component c : bar.getMenu(i).getMenuComponents())
					if (c instanceof javax.swing.JMenuItem m && item.equals(m.getText())) {
						m.doClick();
						return;
					}
		throw new AssertionError(menu + " > " + item);
	}

	/** From the editor window's menus, the structure view of an XML source, cleared again; justify and enclose. */
	@Test
	void formatJustifyEnclose(@TempDir Path dir) throws Exception {
		File file = dir.resolve("a.xml").toFile();
		Files.writeString(file.toPath(), "<a x=\"1\">\n<b>t</b>\n</a>\n");
		File words = dir.resolve("a.java").toFile();
		Files.writeString(words.toPath(), "word ".repeat(30) + "\n\nx\n");
		SwingUtilities.invokeAndWait(() -> {
			ComponentRegistry x = ComponentRegistry.open(file, -1, StandardCharsets.UTF_8, -1, null);
			String xml = new String(x.editor.getChars());
			click(x, "Format", "Format");
			assertTrue(x.editor.modified);
			click(x, "Format", "Clear");
			assertEquals(xml, new String(x.editor.getChars()));
			x.editor.modified = false;
			assertTrue(x.close());

			ComponentRegistry r = ComponentRegistry.open(words, -1, StandardCharsets.UTF_8, -1, null);
			Editor text = r.editor;
			text.showLine(1, 3);
			click(r, "Format", "Justify");
			String[] lines = new String(text.getChars()).split("\n");
			assertTrue(lines[0].length() <= 80 && lines[1].startsWith("word"), lines[0]);
			text.area.select(text.getChars().length - 2, text.getChars().length - 1);
			click(r, "Edit", "Enclose in Parentheses");
			assertTrue(new String(text.getChars()).endsWith("\n(x)\n"));
			text.undo.undo();
			assertTrue(new String(text.getChars()).endsWith("\nx\n"));
			click(r, "Edit", "Enclose in Braces");
			assertTrue(new String(text.getChars()).endsWith("\n{\nx\n}\n"));
			// a block whose first line is blank gets no extra line breaks
			text.undo.undo();
			text.area.select(text.getChars().length - 3, text.getChars().length - 1);
			click(r, "Edit", "Enclose in Braces");
			assertTrue(new String(text.getChars()).endsWith("word\n{\n\nx\n}\n"), new String(text.getChars()));
			r.editor.modified = false;
			assertTrue(r.close());
		});
	}

	/** Undo and redo from the keys and from the text's right-click menu. */
	@Test
	void undoRedoAndTextMenu() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Editor editor = new Editor(new RenderContext(Language.JAVA.ordinal()));
			editor.area.replaceSelection("ab");
			editor.area.replaceSelection("c");
			javax.swing.Action undo = editor.area.getActionMap().get(editor.area.getInputMap().get(
				javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Z, editor.getToolkit().getMenuShortcutKeyMaskEx())));
			undo.actionPerformed(null);
			assertEquals("ab", new String(editor.getChars()));
			// the menu's item texts and commands are hidden strings: each finds the first item,
			// which ends up with the redo state and runs the first command, undo
			javax.swing.JPopupMenu menu = TextContextMenu.createPopupMenu(editor.area, editor.undo);
			javax.swing.JMenuItem first = (javax.swing.JMenuItem) menu.getComponent(0);
			assertTrue(first.isEnabled());
			first.doClick();
			assertEquals("", new String(editor.getChars()));

			// a typed line is coloured; undoing and redoing it keeps the text's views whole
			char[] text = "class L {\n}\n".toCharArray();
			editor.transform(text, new char[text.length], text.length, "L.java", false, false);
			editor.setSize(300, 200);
			editor.doLayout();
			editor.area.setCaretPosition(0);
			editor.area.replaceSelection("// x\n");
			editor.refresh();
			assertEquals(Editor.COLORS[3], colourAt(editor, 1));
			undo.actionPerformed(null);
			editor.refresh();
			assertEquals("class L {\n}\n", new String(editor.getChars()));
			editor.undo.redo();
			editor.refresh();
			assertEquals("// x\nclass L {\n}\n", new String(editor.getChars()));
			editor.area.select(0, 5);
			editor.area.replaceSelection("");
			editor.refresh();
			undo.actionPerformed(null);
			editor.refresh();
			assertEquals("// x\nclass L {\n}\n", new String(editor.getChars()));
			editor.area.setSize(300, 200);
			editor.area.paint(new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
		});
	}

	/**
	 * Go to line moves the caret to the line typed into the dialog. The line/column
	 * separator is a hidden string, so the first character is the line and the rest the column.
	 */
	@Test
	void goToLine() throws Exception {
		Editor[] editor = new Editor[1];
		SwingUtilities.invokeAndWait(() -> {
			editor[0] = new Editor(new RenderContext(Language.JAVA.ordinal()));
			char[] text = "a\nbb\ncc\nd\n".toCharArray();
			editor[0].transform(text, new char[text.length], text.length, "a.java", false, false);
			SwingUtilities.invokeLater(editor[0]::goToLine);
		});
		GoToLineDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof GoToLineDialog d && d.isShowing())
					dialog = d;
		}
		assertNotNull(dialog);
		GoToLineDialog shown = dialog;
		SwingUtilities.invokeAndWait(() -> {
			java.util.List<java.awt.Component> all = new java.util.ArrayList<>();
			collect(shown, all);
			all.stream().filter(c -> c instanceof javax.swing.JTextField).map(c -> (javax.swing.JTextField) c)
				.findFirst().get().setText("32");
			all.stream().filter(c -> c instanceof javax.swing.JButton).map(c -> (javax.swing.JButton) c)
				.findFirst().get().doClick();
		});
		SwingUtilities.invokeAndWait(() -> assertEquals(6, editor[0].area.getCaretPosition()));
	}

	private static void collect(java.awt.Container c, java.util.List<java.awt.Component> all) {
		for (java.awt.Component child : c.getComponents()) {
			all.add(child);
			if (child instanceof java.awt.Container cc)
				collect(cc, all);
		}
	}

	/** A byte order mark is found, kept out of the text and written again; charsets decode and encode. */
	@Test
	void charsetsAndBom(@TempDir Path dir) throws Exception {
		File file = dir.resolve("u.py").toFile();
		Files.write(file.toPath(), new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'x', '\n' });
		SwingUtilities.invokeAndWait(() -> {
			ComponentRegistry r = ComponentRegistry.open(file, -1, StandardCharsets.UTF_8, -1, null);
			assertTrue(r.bom);
			assertEquals("x\n", new String(r.editor.getChars()));
			r.editor.area.setCaretPosition(1);
			r.editor.area.replaceSelection("\u00e9");
			assertTrue(r.save());
			assertTrue(r.close());
		});
		assertEquals("\ufeffx\u00e9\n", Files.readString(file.toPath()));
		CodingException e = org.junit.jupiter.api.Assertions.assertThrows(CodingException.class,
			() -> CharsetUtil.encode("a\u20ac".toCharArray(), 0, 2, StandardCharsets.ISO_8859_1));
		assertEquals(1, e.getIndex());
		assertEquals("\u00e9", new String(new byte[] { (byte) 0xe9 }, CharsetUtil.getCharsetProvider()));
		assertEquals("AB", new String(new byte[] { 'A', 0, 'B', 0 }, new ReplacementCharset(true)));
		// an even length read is not taken for odd, and lines are counted in characters, not bytes
		File wide = dir.resolve("w.txt").toFile();
		Files.write(wide.toPath(), new byte[] { 'A', 0, 'B', 0 });
		assertNull(FileUtils.readText(wide, new ReplacementCharset(true)).getError());
		Files.write(wide.toPath(), "a\nb".getBytes(StandardCharsets.UTF_16BE));
		assertEquals(2, FileUtils.readTextWithOptions(wide, StandardCharsets.UTF_16BE, java.util.EnumSet.of(ReadOption.NEWLINES)).getLength());
	}

	/** A parse error is worded with its line, column and a caret under the place. */
	@Test
	void parseErrorWithCaret() {
		char[] xml = "<a>\n  <b></a>\0".toCharArray();
		ByteCode.start(xml.length - 1);
		String error = ParseRunner.runParse(CharsetDefaults.getInstance(), xml, xml.length - 1, "a.xml");
		assertNotNull(error);
		assertTrue(error.contains("  <b></a>\n         ^"), error);
	}

	/**
	 * The regex tester of an editor window's Tools menu shows the groups of a match and a bad
	 * pattern's error with the caret under its place. The buttons' commands are hidden strings, so
	 * each runs the first: a match of the whole input.
	 */
	@Test
	void regexTester() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ComponentRegistry r = ComponentRegistry.openNew(Language.JAVA.ordinal());
			click(r, "Tools", "Regex Tester");
			RegexTesterDialog dialog = (RegexTesterDialog) java.util.Arrays.stream(java.awt.Window.getWindows())
				.filter(w -> w instanceof RegexTesterDialog && w.isShowing()).findFirst().get();
			java.util.List<java.awt.Component> all = new java.util.ArrayList<>();
			collect(dialog, all);
			javax.swing.JTextArea[] areas = all.stream().filter(c -> c instanceof javax.swing.JTextArea)
				.toArray(javax.swing.JTextArea[]::new);
			javax.swing.JButton run = (javax.swing.JButton) all.stream().filter(c -> c instanceof javax.swing.JButton
				&& c.getParent() == dialog.getContentPane()).findFirst().get();
			areas[0].setText("a(b+)c");
			areas[1].setText("abbc");
			run.doClick();
			assertTrue(areas[2].getText().endsWith("bb\""), areas[2].getText());
			areas[0].setText("x{2,1}");
			run.doClick();
			assertTrue(areas[2].getText().endsWith("x{2,1}\n     ^"), areas[2].getText());
			dialog.dispose();
			assertTrue(r.close());
		});
	}

	/** ScriptLexer backs off after "!i" that is no "!in"/"!is": the identifier keeps its first letter;
	    a triple-quoted string goes on over lines, an ordinary one ends with its line. */
	@Test
	void scriptLexerBacktracks() {
		char[] text = "a !ixy".toCharArray();
		ScriptLexer lexer = new ScriptLexer();
		lexer.init((InputSource2) null, text, text.length, "a.kt", ParseMode.CSD);
		Span span = new Span();
		lexer.nextToken(span);
		assertEquals('!', lexer.nextToken(span));
		lexer.nextToken(span);
		assertEquals("ixy", lexer.getWordText());
		char[] raw = "\"\"\"a\nb\"\"\" c".toCharArray();
		lexer.init((InputSource2) null, raw, raw.length, "a.kt", ParseMode.CSD);
		assertEquals(266, lexer.nextToken(span));
		// coloured: "a ends with its line, b is a name, the string still open at the end goes on to it
		char[] open = "s = \"a\nb = \"\"\"c\n".toCharArray();
		char[] styles = new char[open.length];
		Language.KOTLIN.newLexer().tokenize(null, open, styles, 0, open.length, ScanMode.of(0), ScanMode.of(0), null);
		assertEquals(1, styles[5] & 0x3f);
		assertEquals(6, styles[7] & 0x3f);
		assertEquals(1, styles[open.length - 1] & 0x3f);
		// an escaped quote does not end the string
		char[] escaped = "s = \"a\\\"b\" + c".toCharArray();
		char[] escapedStyles = new char[escaped.length];
		Language.KOTLIN.newLexer().tokenize(null, escaped, escapedStyles, 0, escaped.length, ScanMode.of(0), ScanMode.of(0), null);
		assertEquals(1, escapedStyles[8] & 0x3f);
	}

	/** The kinds of the style classes colour through their lexers and check their text. */
	@Test
	void styleKindsColourAndCheck() {
		char[] text = "[s]\nkey = 12 ; note\n".toCharArray();
		char[] styles = new char[text.length];
		Language.SETTINGS.newLexer().tokenize(null, text, styles, 0, text.length, ScanMode.of(0), ScanMode.of(0), null);
		assertEquals(15, styles[0] & 0x3f);
		assertEquals(2, styles[4] & 0x3f);
		assertEquals(4, styles[10] & 0x3f);
		assertEquals(3, styles[13] & 0x3f);
		// an XML comment still open at the end of the text ends the colouring, which carries it on
		char[] xml = "<a><!-- open".toCharArray();
		char[] xmlStyles = new char[xml.length];
		ScanMode open = org.junit.jupiter.api.Assertions.assertTimeoutPreemptively(java.time.Duration.ofSeconds(5),
			() -> new Lexer2().tokenize(null, xml, xmlStyles, 0, xml.length, ScanMode.of(0), ScanMode.of(0), null));
		assertEquals(3, xmlStyles[xml.length - 1] & 0x3f);
		assertEquals(1, open.getFlags() & 1);
		CharsetDefaults settings = CharsetDefaults.getInstance();
		String[] bad = { "f(x]\n", "key = 12x\n", "s = 'open\n" };
		Language[] kinds = { Language.PYTHON, Language.SETTINGS, Language.COMMENTED };
		for (int i = 0; i < kinds.length; i++) {
			char[] ok = "a = (1, 2)\n\0".toCharArray();
			assertNull(kinds[i].style.format(settings, ok, ok.length - 1, "a"), kinds[i].name());
			char[] wrong = (bad[i] + "\0").toCharArray();
			String error = kinds[i].style.format(settings, wrong, wrong.length - 1, "a");
			assertNotNull(error, kinds[i].name());
			assertTrue(error.contains(bad[i].trim() + "\n"), error);
		}
		// a tab indents to the next multiple of eight: two tabs are deeper than eight spaces
		char[] tabs = "if a:\n        if b:\n\t\tc\n\0".toCharArray();
		assertNull(Language.PYTHON.style.format(settings, tabs, tabs.length - 1, "a"));
		char[] accent = "s = 'caf\u00e9'\n".toCharArray();
		assertNotNull(Language.COMMENTED.style.format(settings, accent, accent.length, StandardCharsets.US_ASCII, "a"));
	}
}
