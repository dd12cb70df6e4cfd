package unnamed;

import java.awt.datatransfer.DataFlavor;

/**
 * The data flavor of copied files, whose paths replace a field's text when pasted.
 */
final class Flavors {
	private Flavors() {
	}

	static DataFlavor get() {
		return DataFlavor.javaFileListFlavor;
	}
}
