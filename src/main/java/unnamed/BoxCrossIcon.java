/*
 * Paints a themed light square with a dark T mark inside it, sized from the smaller paint
 * dimension and centred in the other. The light and dark colours are kept in static fields shared
 * by all instances and fetched again only when the theme version changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import solsavo.AutosizedIcon;
import solsavo.Colors;
import solsavo.Drawing;

/**
 * Icon that draws a white square with a black T-shaped mark inside it.
 */
public class BoxCrossIcon extends AutosizedIcon
{
  // Themed white and black, recomputed when the theme changes.
  private static int cachedThemeId = -1;
  private static Color lightColor, darkColor;


  @Override
  public void paintImage(Graphics2D g, int width, int tall)
  {
    int side = Math.min(width, tall);
    // Icons under 4 pixels on their shorter side are left blank.
    if (side < 4)
      return;

    ThemeManager t = ThemeManager.getInstance();
    int themeId = t.getThemeVersion();
    if (themeId != cachedThemeId)
    {
      cachedThemeId = themeId;
      lightColor = t.getColor(Colors.WHITE);
      darkColor = t.getColor(Colors.BLACK);
    }

    int penWidth = Drawing.getLineWidth(side);
    float pen = penWidth / 2.0f;

    // Centres the square, e.g. width 20 and tall 16 give side 16, xOffset 2, yOffset 0.
    int xOffset = (width - side) / 2;
    int yOffset = (tall - side) / 2;

    // Draw the square with the top-left corner at (xOffset+pen, yOffset+pen).
    g.setColor(lightColor);
    // The outline is inset by half the pen so the full stroke stays inside the side.
    Rectangle2D.Float box = new Rectangle2D.Float(xOffset + pen, yOffset + pen,
        side - penWidth, side - penWidth);
    PathRenderer.render(box, g, penWidth, PaintMode.INTERIOR);

    g.setColor(darkColor);
    // Bold takes the parity of side, e.g. 16 gives 1 then 2 and 15 gives 2 then 3, so the vertical
    // stroke centred on side/2 ends on whole pixels.
    int bold = (side + 6 + 6 * (side & 1)) / 12;
    bold = bold * 2 - (side & 1);
    float inner = bold / 2.0f;
    PathRenderer.setStrokeWidth(g, bold);
    GeneralPath plus = new GeneralPath();
    plus.moveTo(xOffset + bold + inner, yOffset + bold + inner);
    plus.lineTo(xOffset + side - bold - inner, yOffset + bold + inner);
    plus.moveTo(xOffset + side/2.0f, yOffset + bold + inner);
    plus.lineTo(xOffset + side/2.0f, yOffset + side - bold - inner);
    g.draw(plus);
  }


  @Override
  public void setup(int model_width, int model_height)
  {
    // The icon takes three quarters of the model size, rounded, e.g. 16 becomes 12.
    super.setup((3 * model_width + 2) / 4, (3 * model_height + 2) / 4);
  }

}
