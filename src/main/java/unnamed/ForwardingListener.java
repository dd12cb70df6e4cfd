/*
 * Forwards scan events to each view listener in the registry's static listener set, iterating a
 * snapshot of that set; item events become view-type changes and value events become view-size
 * changes.
 */
package unnamed;

class ForwardingListener implements ScanListener {
	
	final ComponentRegistry registry;
	
	ForwardingListener(ComponentRegistry registry) {
		this.registry = registry;
	}
	
	@Override
	public void dispatch(ItemsTextEvent event) {
		for (ViewListener2 listener : ComponentRegistry.viewListeners.snapshot()) {
			listener.onViewTypeChange(event);
		}
	}
	
	@Override
	public void dispatch(ValueTextEvent event) {
		for (ViewListener2 listener : ComponentRegistry.viewListeners.snapshot()) {
			listener.onViewSizeChange(event);
		}
	}
	
}
