package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.border.Border;

/**
 * The border of a window bar button's arrow: a line of the given colour and thickness, drawn
 * while the mouse is over the arrow or the arrow is pressed, and while its button is selected.
 */
class ButtonBorder implements Border {

	final AbstractButton arrow;
	final Color color;
	final int thickness;
	final ArrowIconButton button;

	ButtonBorder(AbstractButton arrow, Color color, int thickness, ArrowIconButton button) {
		this.arrow = arrow;
		this.color = color;
		this.thickness = thickness;
		this.button = button;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		if (!arrow.getModel().isRollover() && !arrow.getModel().isPressed() && !button.isSelected())
			return;
		g.setColor(color);
		for (int i = 0; i < thickness; i++)
			g.drawRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(thickness, thickness, thickness, thickness);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
