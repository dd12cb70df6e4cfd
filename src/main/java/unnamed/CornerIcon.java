/*
 * Paints an L mark down the left edge and along the bottom in the themed NOT_APPLICABLE colour,
 * centred in a square from the smaller dimension. The colour is cached statically and refreshed
 * only when the theme version changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import solsavo.AutosizedIcon;
import solsavo.Drawing;

/**
 * Icon that draws an L-shaped corner mark (left and bottom edges) in the
 * themed NOT_APPLICABLE colour.
 */
public class CornerIcon extends AutosizedIcon
{
  private static int cachedThemeId = -1;
  private static Color cachedColor;

  @Override
  public void paintImage(Graphics2D g, int width, int tall)
  {
    int size = Math.min(width, tall);
    // Sizes under 4 pixels paint nothing.
    if (size < 4)
      return;

    ThemeManager t = ThemeManager.getInstance();
    int themeId = t.getThemeVersion();
    if (themeId != cachedThemeId)
    {
      cachedThemeId = themeId;
      cachedColor = t.adjustColor(
        NodeColors.colorFor(ValueMarker.NOT_APPLICABLE));
    }

    int xOffset = (width - size) / 2;
    int yOffset = (tall - size) / 2;

    int penWidth = Drawing.getLineWidth(size);
    float pen = penWidth / 2.0f;

    GeneralPath path = new GeneralPath();
    // Runs from top-left down to bottom-left, then right, inset by half the pen.
    path.moveTo(xOffset + pen, yOffset + pen);
    path.lineTo(xOffset + pen, yOffset + size - pen);
    path.lineTo(xOffset + size - pen, yOffset + size - pen);

    g.setColor(cachedColor);
    PathRenderer.render(path, g, penWidth, PaintMode.INTERIOR);
  }

  @Override
  public void setup(int model_width, int model_height)
  {
    // Uses three quarters of the model size, e.g. 16 becomes 12.
    super.setup((3 * model_width + 2) / 4, (3 * model_height + 2) / 4);
  }
}
