package solsavo;

import java.awt.Color;

/** The named colours of the program; ThemeManager gives each as the current theme shows it. */
public enum Colors {
	FG(0x000000),
	BG(0xFFFFFF),
	BLACK(0x000000),
	WHITE(0xFFFFFF),
	RED(0xD00000),
	HL_RED(0xFF4040),
	OUTLINE(0x808080),
	VIEWER_BG(0xF4F4F4),
	BG_BLUE(0xD8E4FF),
	BG_GREEN(0xD8FFD8),
	BG_RED(0xFFD8D8);

	final Color color;

	Colors (int rgb) {
		color = new Color(rgb);
	}

	public Color getColor () {
		return color;
	}
}
