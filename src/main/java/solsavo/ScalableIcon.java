/*
 * Icon base that paints its content into off-screen images, one per GraphicsConfiguration, sized
 * in device pixels as the logical width and height times that device's scale. ensureBuffer
 * recomputes the pixel size on each use and repaints through the subclass's paintImage only when
 * the size changed or the image was dropped. setup changes the logical size and drops images whose
 * pixel size or theme version changed. paintIcon ties these together, rebuilding after a theme
 * switch and deriving a disabled image lazily.
 */
package solsavo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.util.HashMap;
import java.util.Map;

import unnamed.ComboUtil;
import unnamed.DeviceScale;
import unnamed.ThemeManager;

public abstract class ScalableIcon implements ResizableIcon {

	// Subclasses paint the icon content here. The width and height
	// are those of the off-screen buffer, already scaled to device pixels.
	public abstract void paintImage(Graphics2D g, int width, int height);


	private static final RGBImageFilter grayFilter = new GrayFilter();

	/**
	 * Keyed by configuration so icons on screens with different scales keep separate buffers;
	 * entries are never removed.
	 */
	private final Map<GraphicsConfiguration, CacheEntry> cache = new HashMap<>();

	private int width, height;
	/**
	 * Theme version seen by the last setup; starts at 0, so the first paint calls setup whenever
	 * the current version is nonzero.
	 */
	private int cachedMode;


	/**
	 * Takes height before width, unlike setup.
	 */
	public ScalableIcon(int height, int width) {
		this.height = height;
		this.width = width;
	}


	public int getIconHeight() {
		return height;
	}


	public int getIconWidth() {
		return width;
	}


	/**
	 * The scale here comes from the configuration alone, while the Graphics2D overload uses the
	 * graphics' own transform.
	 */
	public Image getImage(GraphicsConfiguration config) {
		ensureBuffer(config, null);
		return cache.get(config).image;
	}


	public Image getImage(Graphics2D g2) {
		GraphicsConfiguration config = g2.getDeviceConfiguration();
		ensureBuffer(config, g2);
		return cache.get(config).image;
	}


	public void paintIcon(Component c, Graphics g, int x, int y) {

		// Don't bother trying to paint it if it can't be seen
		if ((width <= 0) || (height <= 0)) {
			return;
		}

		int currentMode = ThemeManager.getInstance().getThemeVersion();
		if (cachedMode != currentMode) {
			// switched the theme.  rescale
			setup(width, height);
		}

		Graphics2D g2 = (Graphics2D) g;
		GraphicsConfiguration config = g2.getDeviceConfiguration();
		ensureBuffer(config, g2);

		CacheEntry entry = cache.get(config);

		// A null component paints as enabled, so c is dereferenced only on the disabled path.
		boolean enabled = (c == null) || c.isEnabled();

		// The grey image is built once per entry and dropped together with the normal one whenever
		// the size or theme changes.
		if (!enabled && (entry.disabledImage == null)) {
			FilteredImageSource filtered = new FilteredImageSource(
				entry.image.getSource(), grayFilter);
			entry.disabledImage = c.getToolkit().createImage(filtered);
		}
		ComboUtil.drawImage(g2, enabled ? entry.image : entry.disabledImage, x, y);
	}


	public void setup(int width, int height) {

		this.width = width;
		this.height = height;

		// With a zero side the cache and theme version are left untouched; paintIcon then skips
		// painting.
		if ((this.width == 0) || (this.height == 0)) {
			return;
		}

		int oldMode = cachedMode;
		cachedMode = ThemeManager.getInstance().getThemeVersion();

		for (CacheEntry entry : cache.values()) {

			int oldWidth = entry.width;
			int oldHeight = entry.height;

			// Example: logical 16x16 on a device with scale 1.5 gives 24x24; the cast truncates,
			// so 15 at scale 1.25 gives 18, not 19.
			entry.width = (int) (entry.transform.getScaleX() * this.width);
			entry.height = (int) (entry.transform.getScaleY() * this.height);

			// A theme change drops every image even when its size is unchanged.
			if ((entry.width != oldWidth)
				|| (entry.height != oldHeight)
				|| (cachedMode != oldMode)) {
				// The size of the component has changed
				entry.image = null;
				entry.disabledImage = null;
			}
		}
	}


	private void paintEntry(CacheEntry entry) {

		Graphics2D g2 = (Graphics2D) entry.image.getGraphics();

		g2.setRenderingHint(
			RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(
			RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g2.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Clear the buffer to fully transparent black before painting.
		g2.setColor(new Color(0, 0, 0, 0));
		g2.fillRect(0, 0, entry.width, entry.height);

		// The subclass paints in device pixels onto the raw buffer, so it must scale its drawing
		// to width and height itself.
		paintImage(g2, entry.width, entry.height);
		g2.dispose();
	}


	private void ensureBuffer(GraphicsConfiguration config, Graphics2D g2) {

		CacheEntry entry = cache.get(config);
		if (entry == null) {
			entry = new CacheEntry();
			cache.put(config, entry);
		}

		DeviceScale transform;
		if (g2 == null) {
			// Without a graphics object the scale is taken from the configuration.
			transform = new DeviceScale(config);
		} else {
			transform = new DeviceScale(g2);
		}

		int oldWidth = entry.width;
		int oldHeight = entry.height;

		entry.width = (int) (width * transform.getScaleX());
		entry.height = (int) (height * transform.getScaleY());

		if ((entry.width != oldWidth) || (entry.height != oldHeight)) {
			// The size of the component has changed
			entry.image = null;
			entry.disabledImage = null;
		}

		// Stored after the size check so a later setup rescales this entry with the latest scale.
		entry.transform = transform;

		if (entry.image == null) {
			// TRANSLUCENT keeps the cleared background transparent around the painted content.
			entry.image = config.createCompatibleImage(
				entry.width, entry.height, Transparency.TRANSLUCENT
			);
			paintEntry(entry);
		}
	}
}
