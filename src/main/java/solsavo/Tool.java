package solsavo;

import solsavo.tool.Conditions;
import solsavo.tool.ToolAction;

/**
 * A plug-in tool. A tool class is found on the plug-in class path and built through its
 * public constructor taking a {@link solsavo.tool.ToolCreateData}; once the user trusts it,
 * its actions appear in its own menu and on the toolbar.
 */
public interface Tool {

	/** Returns the class path the tool adds for the user's programs, or null. */
	String getClasspath();

	/** Returns the id under which the tool's data is kept. */
	String getDataId();

	/** Returns the name of the tool's menu. */
	String getMenuName();

	/** Returns the tool's actions; an action without a menu name stands for a separator. */
	ToolAction[] getToolActions();

	/** Lets the tool show or hide its actions for the current file and project. */
	void applyConditions(Conditions conditions);

	/** Closes the tool's windows. */
	void closeWindows();

	/** Releases the tool before it is dropped. */
	void unload();
}
