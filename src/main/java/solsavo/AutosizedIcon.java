/*
 * Icon whose logical size follows a shared unit size, taken from an installed IconSizeProvider or
 * else from the font height under the current IconSizeMode, clamped between LabelFactory.minSize
 * and a maximum derived from the screen. After sizing, the width is the unit times this instance's
 * scale and the height is the unit. Painting and size queries re-read the unit and call setup when
 * it differs from the current height, so a changed mode, font or provider takes effect lazily.
 * setManual(true) freezes whatever size is current.
 */
package solsavo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import unnamed.ComboUtil;
import unnamed.UserDirs;
import unnamed.IconSizeMode;
import unnamed.LabelFactory;

public abstract class AutosizedIcon extends ScalableIcon {

	private final double scale;

	private boolean manual;

	/**
	 * Shared by every instance; changing it affects later size checks but does not repaint
	 * existing icons.
	 */
	private static IconSizeMode sizeMode = IconSizeMode.MEDIUM;
	
	private static int maxSize;

	static {
		Dimension screenSize = ComboUtil.getScreenSize();
		// About a tenth of the smaller screen side, rounded: 1920x1080 gives (1080 + 5) / 10 =
		// 108, then raised to at least twice minSize and at least 50.
		maxSize = (Math.min(screenSize.width, screenSize.height) + 5) / 10;
		if (maxSize < LabelFactory.minSize * 2) {
			maxSize = LabelFactory.minSize * 2;
		}
		if (maxSize < 50) {
			maxSize = 50;
		}
	}

	// Interface for customization of icon size by external applications.
	public interface IconSizeProvider {
		// See static method below
		public int getIconSize(Component c, Graphics g);
	}
	private static IconSizeProvider sizeProvider;

	// Sets the size the icons take; null for the size from the font height.
	public static void setSizeProvider(IconSizeProvider provider) {
		sizeProvider = provider;
	}

	public AutosizedIcon() {
		this(1.0);
	}

	/**
	 * ScalableIcon's constructor takes height first, so the height starts as the scaled unit and
	 * the width as the unit; when the scale is not 1, the first updateSize sees a height other
	 * than the unit and calls setup, leaving width scaled and height at the unit.
	 */
	public AutosizedIcon(double scale) {
		super((int) Math.round(getUnitSize(null, null) * scale), getUnitSize(null, null));
		this.scale = scale;
	}


	public static int getMaxSize() {
		return maxSize;
	}

	public static int getUnitSize(Component comp, Graphics g) {
		// A provider's value is returned as is, without the minSize and maxSize clamp applied
		// below.
		if (sizeProvider != null)
			return sizeProvider.getIconSize(comp, g);

		int size = sizeMode.toPixels(UserDirs.getFontHeight());

		if (size < LabelFactory.minSize) {
			size = LabelFactory.minSize;
		} else if (size > maxSize) {
			size = maxSize;
		}

		return size;
	}

	public static void setSizeMode(IconSizeMode mode) {
		sizeMode = mode;
	}


	/**
	 * The component and graphics are passed so a provider can size per component; getIconWidth and
	 * getIconHeight can only pass nulls.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (!manual) {
			updateSize(c, g);
		}
		super.paintIcon(c, g, x, y);
	}


	private void updateSize(Component comp, Graphics g) {
		if (manual) {
			return;
		}

		final int size = getUnitSize(comp, g);
		if (super.getIconHeight() != size) {
			// Example: unit 16 and scale 1.5 give setup(24, 16); the next call sees height 16 and
			// does nothing.
			this.setup((int) Math.round(size * scale), size);
		}
	}


	public int getIconWidth() {
		if (!manual) {
			updateSize(null, null);
		}
		return super.getIconWidth();
	}


	public int getIconHeight() {
		if (!manual) {
			updateSize(null, null);
		}
		return super.getIconHeight();
	}


	/**
	 * Skips the size check, so the size must already be current from setup or an earlier size
	 * query.
	 */
	public void paintIconWithoutResizing(Component c, Graphics g, int x, int y) {
		// assume size has already been setup
		super.paintIcon(c, g, x, y);
	}


	/**
	 * Calls setup even when the height is unchanged, which also refreshes cached images whose
	 * device size or theme changed.
	 */
	public void setup() {
		if (manual) {
			return;
		}
		final int size = getUnitSize(null, null);
		this.setup((int) Math.round(size * scale), size);
	}


	/**
	 * While true, painting and size queries keep the last size and setup() does nothing.
	 */
	public void setManual(boolean manual) {
		this.manual = manual;
	}


	//-----------------------------------------------------------------------
	// Define the interface for external applications wanting to set sizes
	// for their icons

	public static void setIconSizeProvider(IconSizeProvider sizer) {
		// Writes the same field as setSizeProvider; whichever is called last wins.
		sizeProvider = sizer;
	}
}
