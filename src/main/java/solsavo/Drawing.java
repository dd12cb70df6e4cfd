package solsavo;

import java.awt.Color;

import unnamed.ThemeManager;

/** Colours and pen widths of the painted views and icons. */
public final class Drawing {
	private static final Colors[] objectColors = { Colors.BG_BLUE, Colors.BG_GREEN, Colors.BG_RED };

	private Drawing () { }

	public static Color getColor (Colors name) {
		return ThemeManager.getInstance().getColor(name);
	}

	/** The background of an object's box; the index picks one of the object colours in turn. */
	public static Color getObjColor (int index) {
		return getColor(objectColors[Math.floorMod(index, objectColors.length)]);
	}

	/** The pen width for a drawing of the given size: one pixel per 16. */
	public static int getLineWidth (int size) {
		return Math.max(1, (size + 8) / 16);
	}
}
