package solsavo;

import java.awt.Paint;

/** The look of a drawn icon (such as a window icon): background, borders and a short text; a paint may be null for none. */
public interface GIconData {

	/** The paint of the background of an icon at (x, y) that is <code>width</code> wide. */
	Paint getBackgroundPaint(int x, int y, int width);

	Paint getBorderPaint(int x, int y, int width);

	/** The paint of the line drawn outside the border. */
	Paint getOutlinedBorderPaint(int x, int y, int width);

	/** The key that tells apart icons drawn from different data. */
	String getKey();

	String getText();
}
