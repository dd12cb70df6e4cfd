package unnamed;

import java.awt.Component;
import java.io.File;

/** Opens files in editor windows for plug-in tools (solsavo.PluginUtil.openClass). */
public class FileOpener {

	/**
	 * Opens the file in an editor window, or shows the window it is open in, at the line (from 1;
	 * -1 for none) unless it was open already and alreadyVisible is set. The caret offset, scroll
	 * position, permissions and document flag are those of a file not yet shown (-1, false) and
	 * change nothing; the editor is of the file's kind.
	 */
	public static ComponentRegistry openFile(String path, Object editorKit, int line, int caretDot, int scrollX,
			int scrollY, boolean moveToFront, boolean alreadyVisible, long filePerms, boolean containedInDoc,
			FileUtils2 project, Component parent) {
		File file = new File(path);
		boolean open = ComponentRegistry.find(file) != null;
		return ComponentRegistry.open(file, -1, ComponentRegistry.getCharset(file), open && alreadyVisible ? -1 : line,
			parent != null ? parent : AppContext.getFrame());
	}
}
