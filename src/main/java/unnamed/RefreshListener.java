/*
 * Passes refresh and column-toggle requests to AppContext for the registry, but only while the
 * registry has an active window; otherwise both requests are dropped.
 */
package unnamed;

class RefreshListener implements RefreshSource {
	
	final ComponentRegistry registry;
	
	RefreshListener(ComponentRegistry registry) {
		this.registry = registry;
	}
	
	@Override
	public void onRefresh() {
		if (this.registry.activeWindow != null) {
			AppContext.refresh(this.registry);
		}
	}
	
	@Override
	public void onToggle(int column, boolean enabled) {
		if (this.registry.activeWindow != null) {
			AppContext.toggle(this.registry, column, enabled);
		}
	}
}
