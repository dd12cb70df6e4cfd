/*
 * A FormPanel that reports twice its computed preferred width and keeps a reference to an
 * AnchoredFrameUI.
 */
package unnamed;

import java.awt.Dimension;

class WidthDoubledPanel extends FormPanel {
	WidthDoubledPanel(AnchoredFrameUI frameUI, double d) {
		this.frame = frameUI;
		super(d);
	}
	
	@Override
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		dim.width *= 2;
		return dim;
	}
	
	final AnchoredFrameUI	frame;
}
