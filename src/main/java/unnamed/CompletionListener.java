/*
 * Reacts to a completion callback: on a result it refreshes the registry's views, then clears the
 * editor's selection and redraws it; on finish it resets the registry.
 */
package unnamed;

class CompletionListener implements CompletionCallback {

	final ComponentRegistry registry;

	CompletionListener(final ComponentRegistry registry) {
		this.registry = registry;
	}

	@Override
	public void onResult(final int code, final String first, final String second) {
		this.registry.refreshViews();
		this.registry.editor.clearSelection();
		this.registry.editor.refresh();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFinish() {
		this.registry.reset();
	}
}
