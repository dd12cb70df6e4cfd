/*
 * Supplies action contexts by delegating to the shared component registry, so the plain context
 * and the project context are both built by the same registry method.
 */
package unnamed;

import solsavo.tool.ActionContext;

class ContextProvider implements ActionContextProvider2 {
	
	final ComponentRegistry registry;
	
	ContextProvider(ComponentRegistry registry) {
		this.registry = registry;
	}
	
	@Override
	public ActionContext getContext() {
		return ContextProvider.this.registry.buildActionContext();
	}
	
	@Override
	public ActionContext getProjectContext() {
		return ContextProvider.this.registry.buildActionContext();
	}
}
