package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.List;

/** Hears what the user does in a {@link FileBrowserPanel}. */
public interface BrowserListener {

	/** Files were chosen with the keyboard. */
	void filesActivated(List<File> files);

	/** A file was opened (double click). */
	void fileOpened(File file);

	/** The context menu is asked for over files, at a point of a component. */
	void popupRequested(List<File> files, Component component, int x, int y);

	void directoryChanged(File directory);
}
