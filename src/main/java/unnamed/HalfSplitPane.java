/*
 * Puts the divider back at the middle on each look-and-feel update, once both sides hold
 * components.
 */
package unnamed;

import javax.swing.JSplitPane;

class HalfSplitPane extends JSplitPane {
	
	@Override
	public void updateUI() {
		super.updateUI();
		if (rightComponent == null || leftComponent == null)
			return;
		setDividerLocation(0.5D);
	}
}
