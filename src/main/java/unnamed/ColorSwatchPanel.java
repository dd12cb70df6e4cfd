/*
 * Paints a swatch of one fixed color, inset by a two-pixel empty margin plus the theme's control
 * border. The fill is a paint built by ColorBlender from the theme-adjusted color and a settable
 * gradient offset. The size comes from a shared empty JLabel, with its height used for both width
 * and height. This keeps the swatch square and lets it scale with the current look-and-feel font.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorSwatchPanel extends JPanel {
	/**
	 * Shared by every instance and used only for measuring. updateUI refreshes it, so sizes follow
	 * look-and-feel changes.
	 */
	private static final JComponent sizer;
	private final Color color;
	private int gradientOffset;

	static {
		sizer = new JLabel("");
	}

	public ColorSwatchPanel(final Color color) {
		super(false);
		this.color = color;
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2), ThemeManager.getInstance().getControlBorder()));
	}

	@Override
	public Dimension getMinimumSize() {
		final Dimension minimumSize = ColorSwatchPanel.sizer.getMinimumSize();
		// Forces a square: a label height of 16 gives a 16x16 minimum.
		minimumSize.width = minimumSize.height;
		return minimumSize;
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension preferredSize = ColorSwatchPanel.sizer.getPreferredSize();
		preferredSize.width = preferredSize.height;
		return preferredSize;
	}

	@Override
	public void paintComponent(final Graphics graphics) {
		// A null color paints nothing, not even the background.
		if (color == null)
			return;
		final Rectangle bounds = getBounds();
		// getBounds is in parent coordinates, so the origin is reset to paint in local space.
		bounds.x = 0;
		bounds.y = 0;
		graphics.setColor(getBackground());
		graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		final Insets insets = getInsets();
		bounds.x = insets.left;
		bounds.y = insets.top;
		final Rectangle rectangle = bounds;
		// Shrinks the rectangle to the area inside the borders. For example, 20x20 bounds with
		// 3-pixel insets on every side become a 14x14 fill at (3,3).
		rectangle.width -= insets.left + insets.right;
		final Rectangle rectangle2 = bounds;
		rectangle2.height -= insets.top + insets.bottom;
		((Graphics2D) graphics).setPaint(ColorBlender.createPaint(ThemeManager.getInstance().adjustColor(color), bounds.x, bounds.y, bounds.width, bounds.height, gradientOffset));
		graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	/**
	 * Takes effect on the next paint; no repaint is requested here.
	 */
	public void setGradientOffset(final int gradientOffset) {
		this.gradientOffset = gradientOffset;
	}

	@Override
	public void updateUI() {
		ColorSwatchPanel.sizer.updateUI();
		super.updateUI();
	}
}
