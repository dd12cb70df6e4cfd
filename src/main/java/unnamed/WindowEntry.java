/*
 * Plain holder tying a desktop pane, a toolbar panel window and a component together; all three
 * are null until set.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;

class WindowEntry {
	public JDesktopPane desktop;
	public ToolbarPanel window;
	public JComponent component;
}
