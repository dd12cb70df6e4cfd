/*
 * Runnable that moves the right split pane divider first and then the left one to stored
 * positions, revalidating AppContext after each move.
 */
package unnamed;

class DividerUpdateTask implements Runnable {
	private final int leftDivider;
	private final int rightDivider;
	final AppContext appContext;

	DividerUpdateTask(AppContext appContext, int leftDivider, int rightDivider) {
		this.appContext = appContext;
		this.leftDivider = leftDivider;
		this.rightDivider = rightDivider;
	}

	@Override
	public void run() {
		// A position of 16000000 or more leaves that divider where it is, so one task can move
		// just one side.
		if (this.rightDivider < 16000000) {
			this.appContext.rightSplitPane.setDividerLocation(this.rightDivider);
			this.appContext.validate();
		}
		if (this.leftDivider < 16000000) {
			this.appContext.leftSplitPane.setDividerLocation(this.leftDivider);
			this.appContext.validate();
		}
	}
}
