/*
 * Computes the label's foreground by blending its own foreground with the background of the
 * nearest opaque container, counting the label itself. Two palette colors, picked by the Color2
 * levels given at construction, feed the blend. getForeground walks up the parent chain and stores
 * the blended result only when both colors exist; until then each call repeats the search and
 * returns the plain foreground. updateUI clears the stored color so the next getForeground
 * computes it again.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;

/**
 * A TruncatingLabel whose foreground color is adjusted against the
 * background of its nearest opaque ancestor.
 */
public class ContrastLabel extends TruncatingLabel
{
    public ContrastLabel(String label, Color2 fromLevel, Color2 toLevel,
    ColorPalette relevantPalette){
        super(label);

        this.fromLevel = fromLevel;
        this.toLevel = toLevel;
        palette = relevantPalette;
    }

    @Override
    public Color getForeground()
    {
        if (cachedForeground == null)
        {
            Container parent = this;
            // Stops at the first opaque component; if none is opaque, the walk runs past the top
            // and parent ends as null.
            while (parent != null && !parent.isOpaque())
            {
                parent = parent.getParent();
            }

            Color originalColor = super.getForeground();

            if (parent == null) {
                // Nothing is cached on this path, so a later call tries again, for example after
                // the label has been added to an opaque panel.
                return originalColor;
            }

            Color backgroundColor = parent.getBackground();

            if (originalColor == null || backgroundColor == null) {
                return originalColor;
            }

            cachedForeground = ColorBlender.blend(originalColor, backgroundColor,
                paletteColor(fromLevel), paletteColor(toLevel));
        }

        return cachedForeground;
    }

    private Color paletteColor(Color2 level) {
        // Only BLUE, RED and GREEN map to a palette background color; any other level ends in
        // InternalError.
        switch(level) {
            case BLUE:
                return palette.backgroundBlue();
            case RED:
                return palette.backgroundRed();
            case GREEN:
                return palette.backgroundGreen();
            default:
                throw new InternalError(errorMessage);
        }
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
        cachedForeground = null;// reset color so we re-compute it later if needed
    }

    private Color cachedForeground;
    private final Color2 fromLevel;
    private final Color2 toLevel;
    private final ColorPalette palette;

    private static final String errorMessage = decodeErrorMessage();

    private static String decodeErrorMessage() {
		char[] c = "".toCharArray();
		if (c.length == 1) c[0] ^= 6;
		for(int k=12, i=0, n=c.length; i<n; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 25;
					break;
				case 1:
					mask = 52;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 30;
					break;
				case 4:
					mask = 78;
					break;
				case 5:
					mask = 67;
					break;
				default:
					mask = 6;
					break;
			}
			c[i] ^= k ^ mask;
		}
		return new String(c).intern();
	}

}
