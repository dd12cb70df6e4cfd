/*
 * Completion callback for one project's process. onResult and onFinish both tell the project's
 * process display, if there is one, that the process finished, and then ask AppContext to refresh
 * the project. onStart does nothing.
 */
package unnamed;

class ProcessListener implements CompletionCallback {
	final FileUtils2 fileUtils;

	ProcessListener(FileUtils2 fileUtils) {
		this.fileUtils = fileUtils;
	}

	@Override
	public void onResult(final int n, final String s, final String s2) {
		if (fileUtils.processDisplay != null) {
			fileUtils.processDisplay.onFinish();
		}
		// The result code and both strings are ignored.
		AppContext.getInstance().refreshProject(fileUtils);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish() {
		if (fileUtils.processDisplay != null) {
			fileUtils.processDisplay.onFinish();
		}
		AppContext.getInstance().refreshProject(fileUtils);
	}
}
