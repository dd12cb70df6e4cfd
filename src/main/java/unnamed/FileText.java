package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads what a Java source file declares: the name of its class, whether the class has a main
 * method, and what it extends.
 */
final class FileText {
	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.\\s]+?)\\s*;");
	private static final Pattern TYPE = Pattern.compile("\\b(class|interface|enum|record)\\s+(\\w+)");
	private static final Pattern EXTENDS = Pattern.compile("\\bextends\\s+([\\w.]+)");
	private static final Pattern MAIN = Pattern.compile(
		"\\bstatic\\b[^;{}=]*\\bvoid\\s+main\\s*\\(\\s*(final\\s+)?String\\s*(\\[\\s*\\]|\\.\\.\\.)");

	private FileText() {
	}

	/**
	 * The qualified name of the source's class, packages separated by '/'; null when the file
	 * can't be read or declares no class. With ownName, only the class named like the file
	 * counts, else the first one declared.
	 *
	 * @param isEntry if given, gets whether the class has a main method
	 * @param superName if given, gets the name the class extends as written, or null
	 * @param charset the source's charset, null for the registry's
	 */
	/** The text of the file in its charset; "" where it can't be read. */
	static String readText(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), ComponentRegistry.getCharset(file));
		} catch (IOException e) {
			return "";
		}
	}

	static String readClassName(File file, boolean[] isEntry, String[] superName, Charset charset,
			boolean ownName) {
		String text;
		try {
			text = new String(Files.readAllBytes(file.toPath()),
				charset != null ? charset : ComponentRegistry.getCharset(file));
		} catch (IOException e) {
			return null;
		}
		String code = blankComments(text);
		String own = file.getName().replaceFirst("\\.[^.]*$", "");
		Matcher type = TYPE.matcher(code);
		int start = -1;
		String name = null;
		while (type.find())
			if (depth(code, type.start()) == 0 && (!ownName || type.group(2).equals(own))) {
				start = type.end();
				name = type.group(2);
				break;
			}
		if (name == null)
			return null;
		int body = code.indexOf('{', start);
		if (body < 0)
			return null;
		if (superName != null) {
			Matcher ext = EXTENDS.matcher(code.substring(start, body));
			superName[0] = ext.find() ? ext.group(1) : null;
		}
		if (isEntry != null) {
			isEntry[0] = false;
			Matcher main = MAIN.matcher(code);
			main.region(body, code.length());
			while (main.find() && !isEntry[0])
				isEntry[0] = depth(code, main.start()) == 1 && depth(code, body) == 0
					&& enclosing(code, main.start()) == body;
		}
		Matcher pkg = PACKAGE.matcher(code);
		String packageName = pkg.find() ? pkg.group(1).replaceAll("\\s", "") : "";
		return packageName.isEmpty() ? name : packageName.replace('.', '/') + '/' + name;
	}

	/**
	 * Where the class named by a source path's file name is declared in the source text, looked for
	 * from the offset on: the offset of its name, or -1.
	 */
	static int readClassName(String path, String text, int offset) {
		String own = new File(path).getName().replaceFirst("\\.[^.]*$", "");
		Matcher type = TYPE.matcher(blankComments(text));
		type.region(offset, text.length());
		while (type.find())
			if (type.group(2).equals(own))
				return type.start(2);
		return -1;
	}

	/** The text with comments and string and char literals turned to blanks. */
	private static String blankComments(String text) {
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length; i++) {
			int end;
			if (c[i] == '/' && i + 1 < c.length && c[i + 1] == '/')
				end = text.indexOf('\n', i);
			else if (c[i] == '/' && i + 1 < c.length && c[i + 1] == '*')
				end = text.indexOf("*/", i + 2) + 2;
			else if (c[i] == '"' || c[i] == '\'') {
				end = i + 1;
				while (end < c.length && c[end] != c[i] && c[end] != '\n')
					end += c[end] == '\\' ? 2 : 1;
				end++;
			} else
				continue;
			if (end <= i)
				end = c.length;
			for (int j = i; j < end && j < c.length; j++)
				if (c[j] != '\n')
					c[j] = ' ';
			i = end - 1;
		}
		return new String(c);
	}

	private static int depth(String code, int pos) {
		int depth = 0;
		for (int i = 0; i < pos; i++)
			if (code.charAt(i) == '{')
				depth++;
			else if (code.charAt(i) == '}')
				depth--;
		return depth;
	}

	/** The position of the brace opening the block a position is in. */
	private static int enclosing(String code, int pos) {
		int depth = 0;
		for (int i = pos - 1; i >= 0; i--)
			if (code.charAt(i) == '}')
				depth++;
			else if (code.charAt(i) == '{' && depth-- == 0)
				return i;
		return -1;
	}
}
