/*
 * Draws the icon as three rounded squares, each 1 pixel inside the last, skipping any whose paint
 * is null, then centers the text over them.
 */
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.List;

import solsavo.GIconData;

/** Icons drawn from icon data: a rounded square in the background paint, its borders and the text in the middle. */
public class WindowIcons {

	/** Gives the window icons of 16, 32 and 48 pixels drawn from <code>data</code>. */
	public static void apply(Window window, GIconData data) {
		window.setIconImages(List.of(draw(data, 16, 16), draw(data, 32, 32), draw(data, 48, 48)));
	}

	public static BufferedImage draw(GIconData data, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The corner arc is a quarter of the width: 4 pixels at 16, 12 at 48.
		int arc = width / 4;
		Paint paint = data.getOutlinedBorderPaint(0, 0, width);
		if (paint != null) {
			g.setPaint(paint);
			g.fillRoundRect(0, 0, width, height, arc, arc);
		}
		paint = data.getBorderPaint(1, 1, width - 2);
		if (paint != null) {
			g.setPaint(paint);
			g.fillRoundRect(1, 1, width - 2, height - 2, arc, arc);
		}
		paint = data.getBackgroundPaint(2, 2, width - 4);
		if (paint != null) {
			g.setPaint(paint);
			g.fillRoundRect(2, 2, width - 4, height - 4, arc, arc);
		}
		String text = data.getText();
		if (text != null && !text.isEmpty()) {
			// The font is half the height. Text 20 wide on a 32-pixel icon starts at x 6, and the
			// baseline is placed so the text's full height is centered.
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height / 2));
			FontMetrics metrics = g.getFontMetrics();
			// The text uses the border paint measured over the whole icon.
			g.setPaint(data.getBorderPaint(0, 0, width));
			g.drawString(text, (width - metrics.stringWidth(text)) / 2, (height - metrics.getHeight()) / 2 + metrics.getAscent());
		}
		// Releases the graphics taken from the image.
		g.dispose();
		return image;
	}
}
