package unnamed;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

/** Colour arithmetic of the components: plain copies, gradients, contrast. */
public final class ColorBlender {
	/** The least luminance difference at which a text stays readable on its background. */
	private static final int MIN_CONTRAST = 100;

	private ColorBlender () { }

	/** A plain copy of a colour (not a look-and-feel resource, so a new look and feel keeps it). */
	public static Color derive (Color c) {
		return c == null ? null : new Color(c.getRGB(), true);
	}

	/** A vertical gradient over the bounds from a lighter shade of the colour to the colour, shifted down by offset. */
	public static Paint createPaint (Color c, int x, int y, int width, int height, int offset) {
		return new GradientPaint(x, y + offset, c.brighter(), x, y + height, c);
	}

	/**
	 * The foreground where it is readable on the background; else the one
	 * of the two other colours that stands out most from the background.
	 */
	public static Color blend (Color foreground, Color background, Color first, Color second) {
		int bg = luminance(background);
		if (Math.abs(luminance(foreground) - bg) >= MIN_CONTRAST)
			return foreground;
		return Math.abs(luminance(first) - bg) >= Math.abs(luminance(second) - bg) ? first : second;
	}

	private static int luminance (Color c) {
		return (299 * c.getRed() + 587 * c.getGreen() + 114 * c.getBlue()) / 1000;
	}
}
