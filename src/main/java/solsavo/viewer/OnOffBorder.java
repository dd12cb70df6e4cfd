package solsavo.viewer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/** Stands for the border a component has now (set each time it is asked for) and paints it. */
public class OnOffBorder implements Border {
	private Border border;

	public void setBorder (Border border) {
		this.border = border;
	}

	@Override
	public void paintBorder (Component c, Graphics g, int x, int y, int width, int height) {
		border.paintBorder(c, g, x, y, width, height);
	}

	@Override
	public Insets getBorderInsets (Component c) {
		return border.getBorderInsets(c);
	}

	@Override
	public boolean isBorderOpaque () {
		return border.isBorderOpaque();
	}
}
