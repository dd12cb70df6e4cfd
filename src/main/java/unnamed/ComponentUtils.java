package unnamed;

import java.awt.Font;
import java.io.File;

import javax.swing.KeyStroke;

/** Key strokes, fonts, class names and file checks used by the components. */
public final class ComponentUtils {
	private ComponentUtils () { }

	/** The key with the platform's menu shortcut modifier. */
	public static KeyStroke getKeyStroke (int keyCode) {
		return KeyStroke.getKeyStroke(keyCode, ComboUtil.MENU_SHORTCUT_MASK);
	}

	public static Font deriveFontStyle (Font font, int style) {
		return font.getStyle() == style ? font : font.deriveFont(style);
	}

	public static String describeClass (Class<?> c) {
		return c.getName();
	}

	/** The class of a file object: a plain file or a shell folder of the platform. */
	public static String getFileKind (File file) {
		return describeClass(file.getClass());
	}

	/** Throws InvalidPathException where the file's path is not valid on this platform. */
	public static void validatePath (File file) {
		file.toPath();
	}

	public static void exit (int status) {
		System.exit(status);
	}
}
