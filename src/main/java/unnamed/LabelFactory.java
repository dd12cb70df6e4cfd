package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.util.EnumSet;

import solsavo.Colors;
import solsavo.Drawing;
import solsavo.ScalableIcon;

/**
 * The icons of files and folders (the kind names which). Without icon
 * images each is a blank placeholder frame; a file icon carries its letter in its colour, and a
 * blended one (a hidden file) is drawn faded.
 */
public class LabelFactory extends ScalableIcon {
	/** The smallest size of an icon in pixels. */
	public static final int minSize = 8;
	/** The size of the file and folder icons of the lists in pixels. */
	public static final int iconSize = 16;

	private final char letter;
	private final Color color;
	private final boolean blended;

	private LabelFactory (int width, int height, char letter, ShowHideKey kind, Color color, EnumSet<NodeFlag> flags) {
		super(height, width);
		this.letter = letter;
		this.color = color;
		this.blended = flags.contains(NodeFlag.BLENDED);
	}

	public static LabelFactory create (int width, int height, char letter, ShowHideKey kind, Color color,
			EnumSet<NodeFlag> flags) {
		return new LabelFactory(width, height, letter, kind, color, flags);
	}

	public static LabelFactory create (ShowHideKey kind, int size, EnumSet<NodeFlag> flags) {
		return new LabelFactory(size, size, (char) 0, kind, null, flags);
	}

	public static LabelFactory create (ShowHideKey kind, int size) {
		return create(kind, size, EnumSet.noneOf(NodeFlag.class));
	}

	/** Paints the blank placeholder frame of an icon of the given size. */
	static void paintBlank (Graphics2D g, int width, int height, boolean highlighted) {
		int size = Math.min(width, height);
		if (size < 4)
			return;
		float pen = Drawing.getLineWidth(size);
		g.setColor(Drawing.getColor(highlighted ? Colors.FG : Colors.OUTLINE));
		g.setStroke(new BasicStroke(pen));
		g.draw(new RoundRectangle2D.Float((width - size + pen) / 2, (height - size + pen) / 2,
			size - pen, size - pen, size / 4f, size / 4f));
	}

	@Override
	public void paintImage (Graphics2D g, int width, int height) {
		if (blended)
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		paintBlank(g, width, height, false);
		if (letter == 0)
			return;
		g.setFont(g.getFont().deriveFont(Font.BOLD, Math.min(width, height) * 0.6f));
		FontMetrics fm = g.getFontMetrics();
		String text = String.valueOf(letter);
		g.setColor(color != null ? color : Drawing.getColor(Colors.FG));
		g.drawString(text, (width - fm.stringWidth(text)) / 2, (height - fm.getHeight()) / 2 + fm.getAscent());
	}
}
