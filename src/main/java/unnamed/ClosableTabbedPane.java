/*
 * A tabbed pane that gives every tab a TabTitlePanel as its tab component. Plain addTab passes
 * false as the closeable flag, and enableCloseButton later turns on the close button of the tab
 * holding a given component.
 */
package unnamed;

import java.awt.Component;

public class ClosableTabbedPane extends ScalableTabbedPane {

	@Override
	public void addTab(String text, Component component) {
		addClosableTab(text, component, false);
	}

	public void addClosableTab(String text, Component component,
			boolean closeable) {
		super.addTab(text, component);
		int index = indexOfComponent(component);
		// The index is looked up after super.addTab because the tab must exist before a tab
		// component can be set on it.
		setTabComponentAt(index, new TabTitlePanel(this, text, closeable));
	}
	
	public ClosableTabbedPane(int orientation, double widthFactor,
			double heightFactor) {
		super(orientation, widthFactor, heightFactor);
	}
	
	public void enableCloseButton(Component component) {
		int index = indexOfComponent(component);
		// The cast holds for tabs added through this class, since both add methods install a
		// TabTitlePanel.
		TabTitlePanel titlePanel = (TabTitlePanel) getTabComponentAt(index);
		titlePanel.closeButton.setEnabled(true);
	}
}
