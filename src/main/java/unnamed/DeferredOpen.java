/*
 * Holds an open request until a browser is delivered, then opens the stored name and paths in that
 * browser as a method view relative to the stored parent component.
 */
package unnamed;

import java.awt.Component;

class DeferredOpen implements ResultListener
{
	private final String name;
	private final String[] paths;
	private final boolean recursive;
	private final Component parent;
	
	
	DeferredOpen(String name, String[] paths, boolean recursive, Component parent)
	{
		this.name = name;
		this.paths = paths;
		this.recursive = recursive;
		this.parent = parent;
	}
	
	
	@Override
	public void onResult(Browser browser)
	{
		browser.open(name, paths, recursive, MemberKind.METHOD, parent);
	}
	
	
	@Override
	public void onComplete()
	{
	}
}
