package unnamed;

import solsavo.tool.ActionContext;

public interface ActionContextProvider2 {

	/**
	 * Returns a context for the currently active project.
	 */
	public ActionContext getProjectContext();

	/**
	 * Returns a context for the currently active source file.
	 */
	public ActionContext getContext();
}
