package unnamed;

import java.awt.Dimension;

/** A component of a split area that tells how the area's height is shared. */
public interface SizedComponent {

	/** The share of the extra height this component takes. */
	double getSplitWeight();

	/** The share of the extra height the other components take. */
	double getOtherWeight();

	/** The height that shows all of the component's content. */
	Dimension computePreferredSize();
}
