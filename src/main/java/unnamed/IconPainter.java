package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import solsavo.Colors;

/** Paints the hover and pressed states of the toolbar buttons and sizes rows around their icons. */
public final class IconPainter {
	private IconPainter () { }

	/** The space to add to a text line's height so that an icon of that height fits with a margin. */
	public static int computePadding (int lineHeight) {
		return Math.max(2, lineHeight / 8 * 2);
	}

	/** A frame in the outline colour around a button under the mouse. */
	public static void paintHover (Graphics g, JComponent c) {
		paintFrame(g, c, null);
	}

	/** A shaded frame around a pressed button. */
	public static void paintPressed (Graphics g, JComponent c) {
		Color fg = ThemeManager.getInstance().getColor(Colors.FG);
		paintFrame(g, c, new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), 40));
	}

	private static void paintFrame (Graphics g, JComponent c, Color shade) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int arc = Math.max(4, c.getHeight() / 4);
		if (shade != null) {
			g2.setColor(shade);
			g2.fillRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, arc, arc);
		}
		g2.setColor(ThemeManager.getInstance().getColor(Colors.OUTLINE));
		g2.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, arc, arc);
		g2.dispose();
	}
}
