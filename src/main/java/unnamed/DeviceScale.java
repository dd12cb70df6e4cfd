package unnamed;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.geom.AffineTransform;

/** The scale from user space to device pixels of a screen or of a graphics context. */
public final class DeviceScale {
	private final double scaleX, scaleY;

	public DeviceScale (GraphicsConfiguration config) {
		this(config.getDefaultTransform());
	}

	public DeviceScale (Graphics2D g) {
		this(g.getTransform());
	}

	private DeviceScale (AffineTransform t) {
		scaleX = Math.hypot(t.getScaleX(), t.getShearY());
		scaleY = Math.hypot(t.getScaleY(), t.getShearX());
	}

	public double getScaleX () {
		return scaleX;
	}

	public double getScaleY () {
		return scaleY;
	}
}
