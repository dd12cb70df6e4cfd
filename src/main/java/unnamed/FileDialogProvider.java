package unnamed;

import java.awt.Component;
import java.io.File;

/** Lets the user pick a file or folder in a dialog. */
public interface FileDialogProvider {

	/** The chosen file, or null if the user cancelled. */
	File chooseFile(Component parent, String title, FileSelectionMode mode);
}
