/*
 * A JSplitPane that never shows a border, because setBorder always passes null to the superclass.
 * It also keeps the WorkPanel it was built for.
 */
package unnamed;

import javax.swing.JSplitPane;
import javax.swing.border.Border;

class BorderlessSplitPane extends JSplitPane {
	BorderlessSplitPane(WorkPanel workPanel, int orientation) {
		this.owner = workPanel;
		super(orientation);
	}
	
	@Override
	public void setBorder(Border border) {
		super.setBorder(null);
	}
	
	final WorkPanel	owner;
}
