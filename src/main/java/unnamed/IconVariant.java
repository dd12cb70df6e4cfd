/*
 * The one icon data of the program's windows: its background and border paints are theme colours,
 * it has no outlined border and no text.
 */
package unnamed;

import java.awt.Paint;

import solsavo.Colors;
import solsavo.GIconData;

/** The icon data of the program's windows. */
public enum IconVariant implements GIconData {
	DEFAULT_ICON_DATA;

	@Override
	public Paint getBackgroundPaint(int x, int y, int width) {
		// Looked up on each call rather than kept.
		return ThemeManager.getInstance().getColor(Colors.BG_BLUE);
	}

	@Override
	public Paint getBorderPaint(int x, int y, int width) {
		return ThemeManager.getInstance().getColor(Colors.FG);
	}

	@Override
	public Paint getOutlinedBorderPaint(int x, int y, int width) {
		return null;
	}

	@Override
	public String getKey() {
		return name();
	}

	@Override
	public String getText() {
		return "";
	}
}
