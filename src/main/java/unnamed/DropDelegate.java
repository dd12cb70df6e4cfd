/*
 * Drop handler that answers drag and drop acceptance checks by asking the controller's current
 * handler first and then a shared registry.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

class DropDelegate implements DropHandler
{
	final DesktopController controller;
	
	
	DropDelegate(DesktopController controller)
	{
		this.controller = controller;
	}
	
	
	@Override
	public boolean acceptDrag(DropTargetDragEvent event)
	{
		// Because && binds tighter than ||, the registry is consulted only when the controller has
		// no handler or its handler declines.
		return controller.dropHandler != null && controller.dropHandler.acceptDrag(event) || DropRegistry.getInstance().acceptDrag(event);
	}
	
	
	@Override
	public boolean acceptDrop(DropTargetDropEvent event)
	{
		return controller.dropHandler != null && controller.dropHandler.acceptDrop(event) || DropRegistry.getInstance().acceptDrop(event);
	}
}
