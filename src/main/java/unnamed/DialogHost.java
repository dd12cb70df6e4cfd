/*
 * Implements dialog host callbacks by routing messages, wait-cursor changes, focus queries and
 * unsaved-change checks to the application frame and the progress guard, and routing focus moves
 * to the registry's focus fields.
 */
package unnamed;

import java.awt.Component;

class DialogHost implements DialogHostCallbacks {
	
	final ComponentRegistry registry;
	
	DialogHost(ComponentRegistry registry) {
		this.registry = registry;
	}
	
	@Override
	public void showMessage(Message message) {
		AppContext.showMessage(message);
	}
	
	@Override
	public void endWait() {
		ProgressGuard.popWaitCursor();
	}
	
	@Override
	public void showText(String text) {
		AppContext.showMessage(text + "", null, 0);
	}
	
	@Override
	public Component getFocusOwner2() {
		return AppContext.getFrame().getFocusOwner();
	}
	
	/**
	 * Pushes the wait cursor that endWait pops, so the two calls are meant to be paired.
	 */
	@Override
	public void beginWait() {
		ProgressGuard.pushWaitCursor();
	}
	
	@Override
	public void transferFocus(Component component, boolean forward) {
		// firstFocus is optional and is moved only when set, but lastFocus is used
		// unconditionally, so it must be non-null here; forward moves lastFocus up a focus cycle
		// and backward moves it down.
		if (this.registry.firstFocus != null) {
			if (forward == true) {
				this.registry.firstFocus.transferFocus();
			} else {
				this.registry.firstFocus.transferFocusBackward();
			}
		}
		if (!forward) {
			this.registry.lastFocus.transferFocusDownCycle();
		} else {
			this.registry.lastFocus.transferFocusUpCycle();
		}
	}
	
	@Override
	public boolean hasPendingChanges() {
		return AppContext.getFrame().hasUnsavedChanges();
	}
	
	@Override
	public String getLabel() {
		return this.registry.label;
	}
	
	@Override
	public boolean hasNoSelection() {
		return AppContext.getFrame().getSelection() == null;
	}
}
