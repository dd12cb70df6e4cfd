/*
 * Result listener that opens the named project at its index when a result arrives. On completion
 * it updates that tab with all flags false and refreshes the tab manager.
 */
package unnamed;

class ProjectOpener implements ResultListener {
	private final String name;
	private final boolean flag;
	private final int index;
	final AppContext appContext;

	ProjectOpener(AppContext appContext, String name, boolean flag, int index) {
		this.appContext = appContext;
		this.name = name;
		this.flag = flag;
		this.index = index;
	}

	@Override
	public void onResult(final Browser browser) {
		// The browser argument is ignored, and the third argument is fixed at false.
		this.appContext.openProjectByName(this.name, this.flag, false, this.index);
	}

	@Override
	public void onComplete() {
		this.appContext.tabManager.update(this.index, false, false, false);
		this.appContext.tabManager.refresh();
	}
}
