/*
 * A JSlider whose size and focus rules come from a shared SliderHost. The minimum width is doubled
 * when that still stays under the preferred width, and a compact host reports the minimum as the
 * preferred size. Focus can be turned off host-wide.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JSlider;

class SafeSlider extends JSlider {
	SafeSlider(SliderHost host, int min, int max, int value, ZoomController zoomController) {
		// The fields are assigned before the superclass constructor, so they are already set if
		// that constructor calls an override.
		this.host = host;
		this.zoomController = zoomController;
		super(min, max, value);
	}
	
	@Override
	public Dimension getMinimumSize() {
		if (host.computingMinimumSize)
			return super.getMinimumSize();
		host.computingMinimumSize = true;
		Dimension minimumSize = super.getMinimumSize();
		Dimension preferredSize = super.getPreferredSize();
		// With a minimum of 40 and a preferred width of 100, 80 < 100 gives 80. A minimum of 60
		// gives 120, which is not under 100, so it stays 60.
		if (minimumSize.width * 2 < preferredSize.width)
			minimumSize.width *= 2;
		host.computingMinimumSize = false;
		return minimumSize;
	}
	
	@Override
	public Dimension getPreferredSize() {
		if (host.computingPreferredSize)
			return super.getPreferredSize();
		host.computingPreferredSize = true;
		if (host.compact) {
			Dimension minimumSize = getMinimumSize();
			host.computingPreferredSize = false;
			return minimumSize;
		}
		host.computingPreferredSize = false;
		return super.getPreferredSize();
	}
	
	@Override
	public boolean isFocusable() {
		return super.isFocusable() && !host.focusDisabled;
	}
	
	final SliderHost		host;
	
	final ZoomController	zoomController;
}
