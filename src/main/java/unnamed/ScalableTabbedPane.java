package unnamed;

import java.awt.Dimension;

import javax.swing.JTabbedPane;

public class ScalableTabbedPane extends JTabbedPane implements ScaledComponent {

	/**
	 *  Create a scalable tabbed pane with the given tab placement (e.g.
	 *  {@code TOP}) and width and height factors.
	 *  @param orientation The placement of the tabs.
	 *  @param widthFactor The width factor.
	 *  @param heightFactor The height factor.
	 */
	public ScalableTabbedPane(int orientation, double widthFactor,
			double heightFactor) {
		super(orientation);
		this.widthFactor = widthFactor;
		this.heightFactor = heightFactor;
	}

	@Override
	public double getHeightFactor() {
		return heightFactor;
	}

	@Override
	public Dimension getPreferredDimension() {
		return getPreferredSize();
	}
	
	@Override
	public double getWidthFactor() {
		return widthFactor;
	}
	
	private final double	widthFactor, heightFactor;

}
