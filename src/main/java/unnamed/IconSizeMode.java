package unnamed;

/** How large the automatically sized icons are against the height of the UI font. */
public enum IconSizeMode {
	/** As tall as a line of text. */
	MEDIUM;

	public int toPixels (int fontHeight) {
		return fontHeight;
	}
}
