package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSeparator;

import solsavo.AutosizedIcon;
import solsavo.Tool;
import solsavo.tool.ActionContext;
import solsavo.tool.Conditions;
import solsavo.tool.Highlightable;
import solsavo.tool.ToolAction;

/**
 * Controller for {@link Tool} menus in the solsavo UI.  This component holds a collection of actions from
 * a specific tool.  Actions can be executed via their menu items in the tool's menu, or via buttons in
 * the toolbar.
 */
public class ToolMenuController {

	private final ActionContextProvider2 contexts;
	private final Tool tool;

	private final ToolMenu menu;

	// top-level contents
	private final List<BrowseButton> toolbarItems;
	private final List<BrowseButton> projectToolbarItems;

	// action of each menu item and toolbar button
	private final Map<JComponent, ToolAction> componentActions;

	// toolbar button of each action
	private final Map<ToolAction, Highlightable> highlightables;

	// common actions
	private ToolAction compileAction;
	private ToolAction runAction;
	private ToolAction debugAction;

	private static final String[] MESSAGES;

	static {
		String[] strings = new String[3]; java.util.Arrays.fill(strings, "");
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char partLength = '\u001a';
		int pos = -1;
		while (true) {
			pos++;
			String decoded = decrypt(121, toXorChars(packed.substring(Math.min(pos, packedLength), Math.min(pos + partLength, packedLength))));
			strings[count++] = decoded;
			if ((pos += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		MESSAGES = strings;
	}

	/**
	 * Builds the tool's menu and toolbar buttons from its actions, and remembers the
	 * actions flagged as compile, run and debug.
	 * 
	 * @param tool          the tool whose actions are shown.
	 * @param contexts      Provides information about the action to be executed 
	 *                      (e.g., filename, selected text, etc.).
	 * @throws ToolException    If a tool action does not implement its flag checks.
	 */
	public ToolMenuController(Tool tool, ActionContextProvider2 contexts) throws ToolException {
		this.tool = tool;
		this.contexts = contexts;

		menu = new ToolMenu(tool.getMenuName());

		componentActions = new HashMap<>();

		highlightables = new HashMap<>();

		ToolAction[] toolActions = tool.getToolActions();
		if (toolActions == null) {
			toolActions = new ToolAction[0];
		}

		// add the actions to the menu
		for(ToolAction toolAction : toolActions) {

			final ToolAction action = toolAction;

			final String menuName = action.getMenuName();
			final JComponent menuItem;
			if (menuName == null) {
				menuItem = new JSeparator();
			} else {
				menuItem = new ActionItem(menuName);
			}

			menu.addItem(menuItem, event -> {
				Object src = event.getSource();
				if (!(src instanceof JComponent)) {
					throw new InternalError(MESSAGES[0]);
				}

				JComponent comp = (JComponent) src;
				ToolAction toolAct = componentActions.get(comp);

				action.execute(ToolMenuController.this.contexts.getContext(),
						highlightables.get(toolAct));
			}, false);

			componentActions.put(menuItem, action);

			// Save common actions; a missing hasFlag implementation is reported as a ToolException
			try {
				if (action.hasFlag(ToolAction.Flag.COMPILE)) {
					compileAction = action;

				} else if (action.hasFlag(ToolAction.Flag.RUN)) {
					runAction = action;

				} else if (action.hasFlag(ToolAction.Flag.DEBUG)) {
					debugAction = action;
				}
			} catch (AbstractMethodError e) {
				throw new ToolException(ExceptionFormatter.format(e));
			}
		}

		// Add an item for showing the tool itself
		ActionItem item = new ActionItem(MESSAGES[1]);
		menu.addItem(item, event -> AppContext.getInstance().showTool(tool));

		// Add the top-level contents
		toolbarItems = new ArrayList<>();
		projectToolbarItems = new ArrayList<>();

		for(ToolAction toolAction : toolActions) {

			// ignore anything without a toolbar icon
			final ToolAction action = toolAction;
			AutosizedIcon icon = action.getToolbarIcon();
			if (icon == null) {
				continue;
			}

			BrowseButton button = new BrowseButton(action.getToolbarLabel(), action.getToolbarHint(), icon);
			componentActions.put(button, action);

			button.addActionListener(event -> {
				Object src = event.getSource();
				if(!(src instanceof JComponent)) {
					throw new InternalError(MESSAGES[2]);
				}

				JComponent comp = (JComponent) src;
				ToolAction toolAct = componentActions.get(comp);

				action.execute(ToolMenuController.this.contexts.getProjectContext(),
						highlightables.get(toolAct));
			});

			try {
				if (action.hasFlag(ToolAction.Flag.PROJECT)) {
					projectToolbarItems.add(button);				
				} else {
					toolbarItems.add(button);
				}
			} catch (AbstractMethodError e) {
				throw new ToolException(ExceptionFormatter.format(e));
			}

			highlightables.put(action, button);
		}
	}
	
	/**
	 * Closes the tool's windows.
	 */
	public void closeWindows() {
		tool.closeWindows();
	}

	/**
	 * Executes the compile action for the current context, if available.
	 */
	public void compile() {
		if(compileAction == null) {
			return;
		}

		ActionContext context = contexts.getContext();
		compileAction.execute(context, highlightables.get(compileAction));
	}
	
	/**
	 * If the tool has an action that is marked as "debug", execute it.
	 */
	public void debug() {
		if(debugAction == null) {
			return;
		}

		ActionContext context = contexts.getContext();
		debugAction.execute(context, highlightables.get(debugAction));
	}

	/**
	 * Executes the run action for the current context, if available.
	 */
	public void run() {
		if(runAction == null) {
			return;
		}

		ActionContext context = contexts.getContext();
		runAction.execute(context, highlightables.get(runAction));
	}

	/**
	 * Returns the action marked as "compile", or <b>null</b> if the tool has no such action.
	 */
	public ToolAction getCompileAction() {
		return compileAction;
	}
	
	/**
	 * Returns the action marked as "debug", or <b>null</b> if the tool has no such action.
	 */
	public ToolAction getDebugAction() {
		return debugAction;
	}

	/**
	 * Returns the menu for the tool.
	 */
	public JMenu getMenu() {
		return menu;
	}

	/**
	 * Returns the toolbar buttons of the actions marked as "project".
	 */
	public List<BrowseButton> getProjectToolbarItems() {
		return projectToolbarItems;
	}

	/**
	 * Returns the action marked as "run", or <b>null</b> if the tool has no such action.
	 */
	public ToolAction getRunAction() {
		return runAction;
	}

	/**
	 * Gets the items that the tool wants displayed on the top-level toolbar.
	 */
	public List<BrowseButton> getToolbarItems() {
		return toolbarItems;
	}

	/**
	 * Returns the name of the tool's menu.
	 */
	public String getMenuName() {
		return tool.getMenuName();
	}

	/**
	 * Propagate the given conditions to every contained tool action.
	 */
	public void applyConditions(Conditions conditions) {

		tool.applyConditions(conditions);

		boolean anyMenuVisible = false;
		for (Map.Entry<JComponent, ToolAction> entry : componentActions.entrySet()) {

			JComponent comp = entry.getKey();
			if (comp instanceof BrowseButton) {
				comp.setVisible(entry.getValue().showToolbarItem());

			} else {
				boolean show = entry.getValue().showMenuItem();
				comp.setVisible(show);

				anyMenuVisible |= show;
			}
		}

		// make the menu invisible if none of the items can be shown
		menu.setVisible(anyMenuVisible);
	}

	/**
	 * Unloads the associated tool.
	 */
	public void unload() {
		tool.unload();
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x78;
		}
		return chars;
	}

	private static String decrypt(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 86;
					break;
				case 4:
					mask = 65;
					break;
				case 5:
					mask = 53;
					break;
				default:
					mask = 120;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
