/*
 * Callback used while projects are closed. A whole-project notice closes that project and sets the
 * shared flag. A file-list notice removes those files from the project and reopens it.
 */
package unnamed;

import java.io.File;
import java.util.List;

class ProjectCloseCallback implements FileDropHandler2 {
	/**
	 * One-element array owned by the caller, so the caller can read the flag after the callbacks
	 * run; it is only ever set to true here.
	 */
	final boolean[] projectsWereClosed;
	final AppContext appContext;

	ProjectCloseCallback(AppContext appContext, boolean[] projectsWereClosed) {
		this.appContext = appContext;
		this.projectsWereClosed = projectsWereClosed;
	}

	@Override
	public void handleDrop(final FileUtils2 tdf) {
		appContext.closeProject(tdf, true, false);
		projectsWereClosed[0] = true;
	}

	@Override
	public void handleDropFiles(final FileUtils2 tdf, final List<? extends File> list) {
		tdf.removeFiles(list);
		appContext.reopenProject(tdf, true, false);
	}
}
