/*
 * Per-GraphicsConfiguration buffer state for ScalableIcon: device scale, pixel size and lazily
 * built images.
 */
package solsavo;

import java.awt.Image;

import unnamed.DeviceScale;

class CacheEntry {
	DeviceScale transform;
	int width, height;
	Image image, disabledImage;
}
