package solsavo.tool;

import solsavo.AutosizedIcon;

/** An action of a plug-in tool, shown as a menu item and, with a toolbar icon, as a toolbar button. */
public interface ToolAction {

	/** The roles an action may have: the tool's compile, run or debug action, or a project-wide one. */
	enum Flag {
		COMPILE, RUN, DEBUG, PROJECT
	}

	/** Returns the menu item's text; null for a separator. */
	String getMenuName();

	/** Runs the action; <code>highlightable</code> is its toolbar button, or null. */
	void execute(ActionContext context, Highlightable highlightable);

	boolean hasFlag(Flag flag);

	/** Returns the toolbar icon, or null for no toolbar button. */
	AutosizedIcon getToolbarIcon();

	String getToolbarLabel();

	String getToolbarHint();

	/** Whether the menu item is shown after the last conditions were applied. */
	boolean showMenuItem();

	/** Whether the toolbar button is shown after the last conditions were applied. */
	boolean showToolbarItem();
}
