package unnamed;

import java.awt.Component;
import javax.swing.JComponent;

/**
 * A bar laid over the top or the bottom of a panel by LayeredFooterPane.
 */
interface PanelLayout {
	JComponent getComponent();

	/** a component covering the panel while it is blocked, or null */
	Component getModalComponent();

	/** how much of the panel the bar covers */
	int getOverlapHeight();

	boolean isAtTop();

	boolean isOverlapping();
}
