/*
 * Label that only fills its clip area with the combo box's current color; text and icon are not
 * painted.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

class ColorBackgroundLabel extends JLabel {
   final ColorComboBox comboBox;

   ColorBackgroundLabel(final ColorComboBox comboBox, final String text) {
      super(text);
      this.comboBox = comboBox;
   }

   public void paintComponent(final Graphics g) {
      // The mask keeps the RGB bits and drops alpha, so the fill is always fully opaque.
      g.setColor(new Color(this.comboBox.color & 16777215));
      Rectangle bounds = g.getClipBounds();
      g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
   }
}
