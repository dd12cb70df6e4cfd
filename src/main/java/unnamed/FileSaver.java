package unnamed;

import java.io.File;
import java.util.List;

/** What the saved files of a {@link FileStore} are filled from, where their list is kept and how one is opened. */
public interface FileSaver {

	/**
	 * Fills a new saved file: with copy set from the current file, replacing or appending; with
	 * open set the file is opened after. False if it could not be written.
	 */
	boolean save(String name, File file, boolean replace, boolean copy, boolean open);

	/** Keeps the list of saved files in its new order. */
	void updateEntries(List<FileEntry> entries);

	void open(File file);
}
