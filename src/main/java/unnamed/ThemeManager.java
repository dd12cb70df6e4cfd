package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import solsavo.Colors;

/**
 * The colour theme: the named colours and borders as the current theme shows
 * them. Three flags make the variants of the theme (the icon export writes
 * each): A dark, B high contrast, C grey. Each change of a flag gives a new
 * theme version, so painted icons are made again.
 */
public final class ThemeManager {
	private static final ThemeManager instance = new ThemeManager();

	private boolean dark, contrast, grey;
	private int version;

	private ThemeManager () { }

	public static ThemeManager getInstance () {
		return instance;
	}

	public int getThemeVersion () {
		return version;
	}

	public Color getColor (Colors name) {
		return adjustColor(name.getColor());
	}

	/** A colour as the current theme shows it. */
	public Color adjustColor (Color c) {
		int r = c.getRed(), g = c.getGreen(), b = c.getBlue();
		if (dark) {
			r = 255 - r;
			g = 255 - g;
			b = 255 - b;
		}
		if (contrast) {
			r = r < 128 ? 0 : 255;
			g = g < 128 ? 0 : 255;
			b = b < 128 ? 0 : 255;
		}
		if (grey)
			r = g = b = (299 * r + 587 * g + 114 * b) / 1000;
		return new Color(r, g, b, c.getAlpha());
	}

	public void setFlagA (boolean on) {
		if (dark != on) {
			dark = on;
			version++;
		}
	}

	public void setFlagB (boolean on) {
		if (contrast != on) {
			contrast = on;
			version++;
		}
	}

	public void setFlagC (boolean on) {
		if (grey != on) {
			grey = on;
			version++;
		}
	}

	/** The file name suffix of the current variant; none for the plain theme. */
	public String getSuffix () {
		return (dark ? "-dark" : "") + (contrast ? "-contrast" : "") + (grey ? "-grey" : "");
	}

	/** A thin line around a panel. */
	public Border getBorder () {
		return BorderFactory.createLineBorder(getColor(Colors.OUTLINE));
	}

	/** The border of a control: a lowered bevel. */
	public Border getControlBorder () {
		return BorderFactory.createLoweredBevelBorder();
	}

	/** The border of a viewport's view: a band of the viewer background. */
	public Border getViewportBorder () {
		return BorderFactory.createMatteBorder(4, 4, 4, 4, getColor(Colors.VIEWER_BG));
	}

	/** The border of a table cell without focus. */
	public Border getTableBorder () {
		return BorderFactory.createEmptyBorder(1, 1, 1, 1);
	}
}
