/*
 * Gives ProjectSource callers the current project and target, read from AppContext on each call. A
 * file is accepted when FileUtils2.isProject reports it as a project.
 */
package unnamed;

import java.io.File;

class ProjectAccess implements ProjectSource {
	final AppContext appContext;

	ProjectAccess(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public FileUtils2 getProject() {
		return this.appContext.currentProject;
	}

	@Override
	public Object getTarget() {
		return this.appContext.currentTarget;
	}

	@Override
	public boolean accepts(final File file) {
		return FileUtils2.isProject(file);
	}
}
