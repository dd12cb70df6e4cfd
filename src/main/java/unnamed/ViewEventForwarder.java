/*
 * Forwards view events from the registry's model to its view, and ignores all of them while no
 * view is set.
 */
package unnamed;

class ViewEventForwarder implements ViewListener {
	
	final ComponentRegistry registry;
	
	ViewEventForwarder(ComponentRegistry registry) {
		this.registry = registry;
	}
	
	@Override
	public void onModeChanged(int mode) {
		if (this.registry.view == null) {
			return;
		}
		// Mode 3 first clears the model's highlights; mode 4 then updates the view's range, and
		// every other mode updates the view's mode.
		if (mode == 3) {
			this.registry.model.setHighlights((int[]) null);
		}
		if (mode != 4) {
			this.registry.view.setMode(this.registry.model.getMode());
		} else {
			this.registry.view.setRange(this.registry.model.getRange());
		}
	}
	
	@Override
	public void onBoundsChanged(int width, int height, int centerX, int centerY) {
		if (this.registry.view == null) {
			return;
		}
		this.registry.view.setBounds(width, height, centerX, centerY);
	}
	
	@Override
	public void onSelectionChanged(int start, int count) {
		if (this.registry.view == null) {
			return;
		}
		this.registry.view.setSelection(start, count);
	}
	
}
