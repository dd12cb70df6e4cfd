/*
 * A panel whose size follows the tree in the AppContext. With no rows, each of the four size
 * methods returns 0 by 0; otherwise computePreferredSize adds the height of all rows and the
 * scroll pane's top and bottom insets to the minimum size. getSplitWeight and getOtherWeight
 * return fixed values.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

class TreeSizingPanel extends JPanel implements SizedComponent {

	TreeSizingPanel(AppContext appContext) {
		super(false);
		this.appContext = appContext;
	}

	final AppContext appContext;

	// When the tree is empty, this panel takes up no space.

	@Override
	public double getSplitWeight() {
		return 0.5;
	}

	@Override
	public double getOtherWeight() {
		return 1;
	}

	@Override
	public Dimension computePreferredSize() {
		if (appContext.tree.getRowCount() == 0) {
			return new Dimension(0, 0);
		}
		Dimension dim = getMinimumSize();
		Rectangle last = appContext.tree.getRowBounds(appContext.tree.getRowCount()-1);
		// The bottom of the last row is the total height of the rows: a last row at y=60 with
		// height 20 adds 80, and insets of 1 and 1 make 82.
		dim.height += last.y;
		dim.height += last.height;
		Insets insets = appContext.scrollPane.getInsets();
		dim.height += insets.top + insets.bottom;
		return dim;
	}

	@Override
	public Dimension getMaximumSize() {
		if (appContext.tree.getRowCount() == 0) {
			return new Dimension(0, 0);
		} else {
			return super.getMaximumSize();
		}
	}

	@Override
	public Dimension getMinimumSize(){
		if (appContext.tree.getRowCount() == 0) {
			return new Dimension(0, 0);
		}
		return super.getMinimumSize();
	}


	@Override
	public Dimension getPreferredSize()
	{
		if (appContext.tree.getRowCount() == 0) {
			return new Dimension(0, 0);
		}

		return super.getPreferredSize();
	}
}
