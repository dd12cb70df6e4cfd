package unnamed;

import java.awt.Dimension;

/**
 * Component whose size is scaled by factors for width and height.
 */
interface ScaledComponent {
	double getWidthFactor();

	double getHeightFactor();

	Dimension getPreferredDimension();
}
