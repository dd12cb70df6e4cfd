/*
 * Runnable that selects a stored tree path in AppContext.tree when it runs.
 */
package unnamed;

import javax.swing.tree.TreePath;

public class SelectPathTask implements Runnable {
	private final TreePath path;
	final AppContext appContext;

	public SelectPathTask(AppContext appContext, TreePath path) {
		this.appContext = appContext;
		this.path = path;
	}

	@Override
	public void run() {
		this.appContext.tree.setSelectionPath(this.path);
	}
}
