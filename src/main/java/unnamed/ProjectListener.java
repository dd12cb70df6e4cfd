package unnamed;

import java.util.EventListener;

/**
 * Told of changes to a project (FileUtils2): files added or removed, its view flag switched,
 * changes made that its project file doesn't hold yet, and the project file written.
 */
interface ProjectListener extends EventListener {
	void onFilesAdded(NamesEvent e);

	void onFilesRemoved(NamesEvent e);

	/** The project's recursive flag (its files shown in their folders) has been switched. */
	void onFlagChanged(NamesEvent e);

	/** The project has changed and its project file is not written yet. */
	void onEditing();

	/** The project file has been written. */
	void onChangeDone(NamesEvent e);
}
