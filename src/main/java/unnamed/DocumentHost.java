/*
 * Contract a desktop uses to drive a document view: it edits and selects entries, tracks and saves
 * unsaved changes, takes two scope sources, and takes part in drag and drop.
 */
package unnamed;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

public interface DocumentHost
{
	public void addEntry(String name, String kind, boolean force);
	public void cancel();
	public boolean isModified();
	public void save();
	public String getTitle();
	public void setEditable(boolean state);
	public void select(String name);
	public void setSources(ScopeProvider first, ScopeProvider second);
	public boolean acceptDrag(DropTargetDragEvent event);
	public boolean acceptDrop(DropTargetDropEvent event);
	public void handleDrop(DropTargetDropEvent event);
	public void refresh();
}
